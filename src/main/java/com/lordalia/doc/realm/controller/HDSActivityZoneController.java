/*
 * Gives access to stored activity zones by building an HDSActivityZoneQuery over the given Realm
 * and passing each IHDSActivityZoneQuery call to it unchanged. Along with the shared insert, read
 * and delete set, each in a synchronous form and an Async form that takes an IQuery.IAsyncQuery
 * callback, it exposes two extra lookups. These are not marked as overrides, and both return a
 * List rather than an ArrayList. All results, nulls and exceptions come from the query, which is
 * fixed at construction.
 */
package com.lordalia.doc.realm.controller;

import com.lordalia.doc.realm.model.HDSActivityZoneModel;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.hdsactivityzone.HDSActivityZoneQuery;
import com.lordalia.doc.realm.query.hdsactivityzone.IHDSActivityZoneQuery;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class HDSActivityZoneController extends BaseController<HDSActivityZoneQuery> implements IHDSActivityZoneQuery<HDSActivityZoneModel> {

    /**
     * The Realm is given only to the query, so the query decides which thread and transaction each
     * operation runs on.
     */
    public HDSActivityZoneController(Realm realm) {
        super(new HDSActivityZoneQuery(realm));
    }

    @Override
    public void insertOrUpdate(HDSActivityZoneModel model) {
        getQuery().insertOrUpdate(model);
    }

    @Override
    public void insertOrUpdateAsync(HDSActivityZoneModel model, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertOrUpdateAsync(model, asyncQuery);
    }

    /**
     * insertList and insertOrUpdateList reach different query methods. Which one to call depends
     * on whether existing records may be replaced, and that rule is kept in the query.
     */
    @Override
    public void insertList(ArrayList<HDSActivityZoneModel> modelList) {
        this.getQuery().insertList(modelList);
    }

    @Override
    public void insertListAsync(ArrayList<HDSActivityZoneModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        this.getQuery().insertListAsync(modelList, asyncQuery);
    }

    @Override
    public void insertOrUpdateList(ArrayList<HDSActivityZoneModel> modelList) {
        this.getQuery().insertOrUpdateList(modelList);
    }

    @Override
    public void insertOrUpdateListAsync(ArrayList<HDSActivityZoneModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        this.getQuery().insertOrUpdateListAsync(modelList, asyncQuery);
    }

    @Override
    public ArrayList<HDSActivityZoneModel> getAll() {
        return this.getQuery().getAll();
    }

    @Override
    public void getAllAsync(IQuery.IAsyncQuery asyncQuery) {
        getQuery().getAllAsync(asyncQuery);
    }

    /**
     * getByFieldOne returns a single model and getByField a list, both taken from the query
     * without copying or filtering.
     */
    @Override
    public HDSActivityZoneModel getByFieldOne(String column, String value) {
        return getQuery().getByFieldOne(column, value);
    }

    @Override
    public void getByFieldOneAsync(String column, String value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().getByFieldOneAsync(column, value, asyncQuery);
    }

    @Override
    public ArrayList<HDSActivityZoneModel> getByField(String column, String value) {
        return this.getQuery().getByField(column, value);
    }

    @Override
    public void getByFieldAsync(String column, String value, IQuery.IAsyncQuery<HDSActivityZoneModel> asyncQuery) {
        this.getQuery().getByFieldAsync(column, value, asyncQuery);
    }

    @Override
    public ArrayList<HDSActivityZoneModel> getByField(String column, String[] values) {
        return this.getQuery().getByField(column, values);
    }

    @Override
    public void getByFieldAsync(String column, String[] values, IQuery.IAsyncQuery<HDSActivityZoneModel> asyncQuery) {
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
     * The values array is passed through untouched. What an empty or null array does is up to the
     * query.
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
     * Returns the query's dashboard selection of activity zones; which zones it includes is
     * decided entirely by the query.
     */
    public List<HDSActivityZoneModel> getAllActivityZoneForDashboard() {
        return this.getQuery().getAllActivityZoneForDashboard();
    }

    /**
     * The varargs ids reach the query as one String array. For example, calling with two ids
     * passes an array of length two, and calling with none passes an empty array rather than null.
     */
    public List<HDSActivityZoneModel> getSampleTypesByIds(String... nidActivityZones) {
        return this.getQuery().getSampleTypesByIds(nidActivityZones);
    }
}
