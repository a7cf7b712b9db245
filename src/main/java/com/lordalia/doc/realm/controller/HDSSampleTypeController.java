/*
 * Gives access to stored sample types by building an HDSSampleTypeQuery over the given Realm and
 * passing each IHDSSampleTypeQuery call to it unchanged. Like the other controllers, it offers
 * insert, read and delete operations in a synchronous form and an Async form that takes an
 * IQuery.IAsyncQuery callback. It also adds two lookups that are not marked as overrides and
 * return a List. The query is created once in the constructor, so every call uses the same Realm,
 * and all results, nulls and exceptions come from it.
 */
package com.lordalia.doc.realm.controller;

import com.lordalia.doc.realm.model.HDSSampleTypeModel;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.hdssampletype.HDSSampleTypeQuery;
import com.lordalia.doc.realm.query.hdssampletype.IHDSSampleTypeQuery;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class HDSSampleTypeController extends BaseController<HDSSampleTypeQuery> implements IHDSSampleTypeQuery<HDSSampleTypeModel> {

    /**
     * The Realm is not stored by the controller; only the query built from it is kept.
     */
    public HDSSampleTypeController(Realm realm) {
        super(new HDSSampleTypeQuery(realm));
    }

    @Override
    public void insertOrUpdate(HDSSampleTypeModel model) {
        getQuery().insertOrUpdate(model);
    }

    @Override
    public void insertOrUpdateAsync(HDSSampleTypeModel model, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertOrUpdateAsync(model, asyncQuery);
    }

    /**
     * The list is handed to the query unchanged, so its order and any duplicates within it are
     * dealt with there.
     */
    @Override
    public void insertList(ArrayList<HDSSampleTypeModel> modelList) {
        this.getQuery().insertList(modelList);
    }

    @Override
    public void insertListAsync(ArrayList<HDSSampleTypeModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        this.getQuery().insertListAsync(modelList, asyncQuery);
    }

    @Override
    public void insertOrUpdateList(ArrayList<HDSSampleTypeModel> modelList) {
        this.getQuery().insertOrUpdateList(modelList);
    }

    @Override
    public void insertOrUpdateListAsync(ArrayList<HDSSampleTypeModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        this.getQuery().insertOrUpdateListAsync(modelList, asyncQuery);
    }

    @Override
    public ArrayList<HDSSampleTypeModel> getAll() {
        return this.getQuery().getAll();
    }

    @Override
    public void getAllAsync(IQuery.IAsyncQuery asyncQuery) {
        getQuery().getAllAsync(asyncQuery);
    }

    /**
     * getByFieldOne returns one model and getByField a list, both matched by the query on the
     * given column and value strings.
     */
    @Override
    public HDSSampleTypeModel getByFieldOne(String column, String value) {
        return getQuery().getByFieldOne(column, value);
    }

    @Override
    public void getByFieldOneAsync(String column, String value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().getByFieldOneAsync(column, value, asyncQuery);
    }

    @Override
    public ArrayList<HDSSampleTypeModel> getByField(String column, String value) {
        return this.getQuery().getByField(column, value);
    }

    @Override
    public void getByFieldAsync(String column, String value, IQuery.IAsyncQuery<HDSSampleTypeModel> asyncQuery) {
        this.getQuery().getByFieldAsync(column, value, asyncQuery);
    }

    /**
     * This overload sends the whole values array in a single query call.
     */
    @Override
    public ArrayList<HDSSampleTypeModel> getByField(String column, String[] values) {
        return this.getQuery().getByField(column, values);
    }

    @Override
    public void getByFieldAsync(String column, String[] values, IQuery.IAsyncQuery<HDSSampleTypeModel> asyncQuery) {
        this.getQuery().getByFieldAsync(column, values, asyncQuery);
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
    public void deleteByField(String column, String value) {
        getQuery().deleteByField(column, value);
    }

    @Override
    public void deleteByFieldAsync(String column, String value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().deleteByFieldAsync(column, value, asyncQuery);
    }

    /**
     * The values array is not checked here, so the query decides what an empty or null array does.
     */
    @Override
    public void deleteListByField(String column, String[] values) {
        getQuery().deleteListByField(column, values);
    }

    @Override
    public void deleteListByFieldAsync(String column, String[] values, IQuery.IAsyncQuery asyncQuery) {
        getQuery().deleteListByFieldAsync(column, values, asyncQuery);
    }

    /**
     * Returns the query's dashboard selection of sample types unchanged; which types are included
     * is set by the query.
     */
    public List<HDSSampleTypeModel> getAllHealthSampleTypeForDashboard() {
        return this.getQuery().getAllHealthSampleTypeForDashboard();
    }

    /**
     * The varargs ids reach the query as one String array. For example, three ids arrive as an
     * array of length three, and a call with no ids passes an empty array.
     */
    public List<HDSSampleTypeModel> getSampleTypesByIds(String... nidSampleTypes) {
        return this.getQuery().getSampleTypesByIds(nidSampleTypes);
    }
}
