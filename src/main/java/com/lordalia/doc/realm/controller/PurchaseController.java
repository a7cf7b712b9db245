/*
 * Exposes storage operations for PurchaseModel records by forwarding each call to a PurchaseQuery
 * built over the Realm given to the constructor, with no state or checks of its own. It is typed
 * against IBookmarkQuery parameterized with PurchaseModel, so code written to that interface can
 * hold a PurchaseController. Every operation comes as a blocking method and an Async twin that
 * returns nothing and passes its IAsyncQuery callback through.
 */
package com.lordalia.doc.realm.controller;

import com.lordalia.doc.realm.model.PurchaseModel;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.bookmarks.IBookmarkQuery;
import com.lordalia.doc.realm.query.purchase.PurchaseQuery;

import io.realm.Realm;

import java.util.ArrayList;

public class PurchaseController extends BaseController<PurchaseQuery> implements IBookmarkQuery<PurchaseModel> {

    /**
     * Builds the PurchaseQuery from the Realm and passes it up to the base class; the controller
     * does not keep the Realm.
     */
    public PurchaseController(Realm mRealm) {
        super(new PurchaseQuery(mRealm));
    }

    @Override
    public void insertOrUpdate(PurchaseModel bookmarksModel) {
        getQuery().insertOrUpdate(bookmarksModel);
    }

    /**
     * Returns as soon as the query call returns; any outcome the query reports goes to asyncQuery,
     * not to the return value.
     */
    @Override
    public void insertOrUpdateAsync(PurchaseModel model, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertOrUpdateAsync(model, asyncQuery);
    }

    @Override
    public void insertList(ArrayList<PurchaseModel> modelList) {
        getQuery().insertList(modelList);
    }

    @Override
    public void insertListAsync(ArrayList<PurchaseModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertListAsync(modelList, asyncQuery);
    }

    @Override
    public void insertOrUpdateList(ArrayList<PurchaseModel> modelList) {
        getQuery().insertOrUpdateList(modelList);
    }

    @Override
    public void insertOrUpdateListAsync(ArrayList<PurchaseModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertOrUpdateListAsync(modelList, asyncQuery);
    }

    @Override
    public ArrayList<PurchaseModel> getAll() {
        return getQuery().getAll();
    }

    @Override
    public void getAllAsync(IQuery.IAsyncQuery asyncQuery) {
        getQuery().getAllAsync(asyncQuery);
    }

    @Override
    public PurchaseModel getByFieldOne(String field, String value) {
        return getQuery().getByFieldOne(field, value);
    }

    @Override
    public void getByFieldOneAsync(String field, String value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().getByFieldOneAsync(field, value, asyncQuery);
    }

    @Override
    public ArrayList<PurchaseModel> getByField(String field, String value) {
        return getQuery().getByField(field, value);
    }

    @Override
    public void getByFieldAsync(String field, String value, IQuery.IAsyncQuery<PurchaseModel> asyncQuery) {
        getQuery().getByFieldAsync(field, value, asyncQuery);
    }

    /**
     * Chosen over the single-String form only when the second argument's static type is String[];
     * a String[] variable holding null still comes here, while a bare null literal does not
     * compile.
     */
    @Override
    public ArrayList<PurchaseModel> getByField(String field, String[] values) {
        return getQuery().getByField(field, values);
    }

    @Override
    public void getByFieldAsync(String field, String[] values, IQuery.IAsyncQuery<PurchaseModel> asyncQuery) {
        getQuery().getByFieldAsync(field, values, asyncQuery);
    }

    /**
     * Both deleteAll forms act on whatever PurchaseQuery covers; the controller adds no
     * confirmation or guard, so a call goes straight through.
     */
    @Override
    public void deleteAll() {
        getQuery().deleteAll();
    }

    @Override
    public void deleteAllAsync(IQuery.IAsyncQuery asyncQuery) {
        getQuery().deleteAllAsync(asyncQuery);
    }

    @Override
    public void deleteByField(String field, String value) {
        getQuery().deleteByField(field, value);
    }

    @Override
    public void deleteByFieldAsync(String field, String value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().deleteByFieldAsync(field, value, asyncQuery);
    }

    @Override
    public void deleteListByField(String field, String[] value) {
        getQuery().deleteListByField(field, value);
    }

    @Override
    public void deleteListByFieldAsync(String field, String[] value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().deleteListByFieldAsync(field, value, asyncQuery);
    }
}
