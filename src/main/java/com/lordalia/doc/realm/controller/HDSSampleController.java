/*
 * Gives access to stored samples by building an HDSSampleQuery over the given Realm and passing
 * each IHDSSampleQuery call to it unchanged. The controller keeps no state beyond that query,
 * reached through getQuery. Each insert, read and delete comes in a synchronous form and an Async
 * form that takes an IQuery.IAsyncQuery callback. All results, nulls and exceptions come from the
 * query.
 */
package com.lordalia.doc.realm.controller;

import com.lordalia.doc.realm.model.HDSSampleModel;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.hdssample.HDSSampleQuery;
import com.lordalia.doc.realm.query.hdssample.IHDSSampleQuery;

import io.realm.Realm;

import java.util.ArrayList;

public class HDSSampleController extends BaseController<HDSSampleQuery> implements IHDSSampleQuery<HDSSampleModel> {

    /**
     * Building the query here ties every later call on this controller to the one Realm given now.
     */
    public HDSSampleController(Realm realm) {
        super(new HDSSampleQuery(realm));
    }


    @Override
    public void insertOrUpdate(HDSSampleModel model) {
        getQuery().insertOrUpdate(model);
    }

    /**
     * The method returns void, so any result the query reports can reach the caller only through
     * the callback passed on here.
     */
    @Override
    public void insertOrUpdateAsync(HDSSampleModel model, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertOrUpdateAsync(model, asyncQuery);
    }

    @Override
    public void insertList(ArrayList<HDSSampleModel> modelList) {
        this.getQuery().insertList(modelList);
    }

    @Override
    public void insertListAsync(ArrayList<HDSSampleModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        this.getQuery().insertListAsync(modelList, asyncQuery);
    }

    @Override
    public void insertOrUpdateList(ArrayList<HDSSampleModel> modelList) {
        this.getQuery().insertOrUpdateList(modelList);
    }

    @Override
    public void insertOrUpdateListAsync(ArrayList<HDSSampleModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        this.getQuery().insertOrUpdateListAsync(modelList, asyncQuery);
    }

    @Override
    public ArrayList<HDSSampleModel> getAll() {
        return this.getQuery().getAll();
    }

    @Override
    public void getAllAsync(IQuery.IAsyncQuery asyncQuery) {
        getQuery().getAllAsync(asyncQuery);
    }

    /**
     * The query's single match, or whatever it returns when nothing matches, is returned without
     * change.
     */
    @Override
    public HDSSampleModel getByFieldOne(String column, String value) {
        return getQuery().getByFieldOne(column, value);
    }

    @Override
    public void getByFieldOneAsync(String column, String value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().getByFieldOneAsync(column, value, asyncQuery);
    }

    @Override
    public ArrayList<HDSSampleModel> getByField(String column, String value) {
        return this.getQuery().getByField(column, value);
    }

    @Override
    public void getByFieldAsync(String column, String value, IQuery.IAsyncQuery<HDSSampleModel> asyncQuery) {
        this.getQuery().getByFieldAsync(column, value, asyncQuery);
    }

    /**
     * The values array is handed over whole, so the query receives every value in one call instead
     * of one call per value.
     */
    @Override
    public ArrayList<HDSSampleModel> getByField(String column, String[] values) {
        return this.getQuery().getByField(column, values);
    }

    @Override
    public void getByFieldAsync(String column, String[] values, IQuery.IAsyncQuery<HDSSampleModel> asyncQuery) {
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
     * Deletion by several values is one query call; no element of the array is checked here.
     */
    @Override
    public void deleteListByField(String column, String[] values) {
        getQuery().deleteListByField(column, values);
    }

    @Override
    public void deleteListByFieldAsync(String column, String[] values, IQuery.IAsyncQuery asyncQuery) {
        getQuery().deleteListByFieldAsync(column, values, asyncQuery);
    }
}
