/*
 * Exposes storage operations for ProviderModel records by forwarding each call to a ProviderQuery
 * built over the Realm given to the constructor, with no state or checks of its own. Beyond the
 * shared insert, read and delete set, each paired as a blocking method and an Async one that
 * reports through an IAsyncQuery callback, it offers a title lookup in blocking and Async forms.
 */
package com.lordalia.doc.realm.controller;

import com.lordalia.doc.realm.model.ProviderModel;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.provider.IProviderQuery;
import com.lordalia.doc.realm.query.provider.ProviderQuery;

import io.realm.Realm;

import java.util.ArrayList;

public class ProviderController extends BaseController<ProviderQuery> implements IProviderQuery {
    /**
     * Creates the ProviderQuery from the Realm and passes it to the base class; the controller
     * keeps no Realm reference of its own.
     */
    public ProviderController(Realm mRealm) {
        super(new ProviderQuery(mRealm));
    }

    /**
     * Reads the inherited query field directly instead of calling getQuery() like the rest of the
     * class, so if getQuery() were changed to return something else, these two title methods would
     * not follow.
     */
    @Override
    public ProviderModel getByContainTitle(String title) {
        return query.getByContainTitle(title);
    }

    /**
     * Returns at once; the result reaches the caller only through asyncQuery, which is passed on
     * as given.
     */
    @Override
    public void getByContainTitleAsync(String title, IQuery.IAsyncQuery asyncQuery) {
        query.getByContainTitleAsync(title, asyncQuery);
    }

    @Override
    public void insertOrUpdate(ProviderModel model) {
        getQuery().insertOrUpdate(model);
    }

    @Override
    public void insertOrUpdateAsync(ProviderModel model, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertOrUpdateAsync(model, asyncQuery);
    }

    @Override
    public void insertList(ArrayList<ProviderModel> modelList) {
        getQuery().insertList(modelList);
    }

    @Override
    public void insertListAsync(ArrayList<ProviderModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertListAsync(modelList, asyncQuery);
    }

    @Override
    public void insertOrUpdateList(ArrayList<ProviderModel> modelList) {
        getQuery().insertOrUpdateList(modelList);
    }

    @Override
    public void insertOrUpdateListAsync(ArrayList<ProviderModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertOrUpdateListAsync(modelList, asyncQuery);
    }

    @Override
    public ArrayList<ProviderModel> getAll() {
        return getQuery().getAll();
    }

    @Override
    public void getAllAsync(IQuery.IAsyncQuery asyncQuery) {
        getQuery().getAllAsync(asyncQuery);
    }

    @Override
    public ProviderModel getByFieldOne(String field, String value) {
        return getQuery().getByFieldOne(field, value);
    }

    @Override
    public void getByFieldOneAsync(String field, String value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().getByFieldOneAsync(field, value, asyncQuery);
    }

    @Override
    public ArrayList<ProviderModel> getByField(String field, String value) {
        return getQuery().getByField(field, value);
    }

    @Override
    public void getByFieldAsync(String field, String value, IQuery.IAsyncQuery<ProviderModel> asyncQuery) {
        getQuery().getByFieldAsync(field, value, asyncQuery);
    }

    /**
     * The array overload is picked whenever the second argument's static type is String[], e.g.
     * getByField(f, new String[]{"a", "b"}); passing a bare null would match both overloads and
     * not compile.
     */
    @Override
    public ArrayList<ProviderModel> getByField(String field, String[] values) {
        return getQuery().getByField(field, values);
    }

    @Override
    public void getByFieldAsync(String field, String[] values, IQuery.IAsyncQuery<ProviderModel> asyncQuery) {
        getQuery().getByFieldAsync(field, values, asyncQuery);
    }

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

    /**
     * Forwards the array as received; an empty or null array is not screened here, so its effect
     * rests entirely on the query.
     */
    @Override
    public void deleteListByField(String field, String[] value) {
        getQuery().deleteListByField(field, value);
    }

    @Override
    public void deleteListByFieldAsync(String field, String[] value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().deleteListByFieldAsync(field, value, asyncQuery);
    }
}
