/*
 * Exposes storage operations for HDSSettingModel records by forwarding every call, unchanged, to
 * an HDSSettingQuery built over the Realm given to the constructor. The controller declares no
 * fields and adds no checks, so results, callbacks, null handling and errors all come from the
 * query. Each operation comes as a blocking method that returns its result and an Async twin that
 * returns nothing and passes the IAsyncQuery callback through.
 */
package com.lordalia.doc.realm.controller;

import com.lordalia.doc.realm.model.HDSSettingModel;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.hdsusersetting.HDSSettingQuery;
import com.lordalia.doc.realm.query.hdsusersetting.IHDSSettingQuery;

import io.realm.Realm;

import java.util.ArrayList;

public class HDSSettingController extends BaseController<HDSSettingQuery> implements IHDSSettingQuery<HDSSettingModel> {
    /**
     * The Realm goes straight into a new HDSSettingQuery that is handed to the base class, so each
     * controller gets its own query object and keeps no reference to the Realm itself.
     */
    public HDSSettingController(Realm mRealm) {
        super(new HDSSettingQuery(mRealm));
    }

    @Override
    public void insertOrUpdate(HDSSettingModel model) {
        getQuery().insertOrUpdate(model);
    }

    @Override
    public void insertOrUpdateAsync(HDSSettingModel model, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertOrUpdateAsync(model, asyncQuery);
    }

    @Override
    public void insertList(ArrayList<HDSSettingModel> modelList) {
        getQuery().insertList(modelList);
    }

    @Override
    public void insertListAsync(ArrayList<HDSSettingModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertListAsync(modelList, asyncQuery);
    }

    @Override
    public void insertOrUpdateList(ArrayList<HDSSettingModel> modelList) {
        getQuery().insertOrUpdateList(modelList);
    }

    @Override
    public void insertOrUpdateListAsync(ArrayList<HDSSettingModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertOrUpdateListAsync(modelList, asyncQuery);
    }

    @Override
    public ArrayList<HDSSettingModel> getAll() {
        return getQuery().getAll();
    }

    /**
     * Returns nothing; whatever the lookup finds can reach the caller only through asyncQuery,
     * which is passed on as given.
     */
    @Override
    public void getAllAsync(IQuery.IAsyncQuery asyncQuery) {
        getQuery().getAllAsync(asyncQuery);
    }

    @Override
    public HDSSettingModel getByFieldOne(String field, String value) {
        return getQuery().getByFieldOne(field, value);
    }

    @Override
    public void getByFieldOneAsync(String field, String value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().getByFieldOneAsync(field, value, asyncQuery);
    }

    /**
     * Overloaded with the String[] form below and resolved at compile time by argument type, so
     * getByField(f, "a") lands here while getByField(f, new String[]{"a", "b"}) lands in the array
     * form; a bare null literal matches both and fails to compile.
     */
    @Override
    public ArrayList<HDSSettingModel> getByField(String field, String value) {
        return getQuery().getByField(field, value);
    }

    /**
     * Unlike the raw IAsyncQuery taken by most Async methods here, this callback is typed to
     * HDSSettingModel, so the caller must supply a matching generic listener.
     */
    @Override
    public void getByFieldAsync(String field, String value, IQuery.IAsyncQuery<HDSSettingModel> asyncQuery) {
        getQuery().getByFieldAsync(field, value, asyncQuery);
    }

    @Override
    public ArrayList<HDSSettingModel> getByField(String field, String[] values) {
        return getQuery().getByField(field, values);
    }

    @Override
    public void getByFieldAsync(String field, String[] values, IQuery.IAsyncQuery<HDSSettingModel> asyncQuery) {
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

    @Override
    public void deleteListByField(String field, String[] value) {
        getQuery().deleteListByField(field, value);
    }

    @Override
    public void deleteListByFieldAsync(String field, String[] value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().deleteListByFieldAsync(field, value, asyncQuery);
    }
}
