/*
 * Gives callers insert, read and delete access to care-program records by forwarding every method
 * to a CareProgramQuery created from the Realm passed to the constructor. It carries exactly the
 * shared method set, with a blocking and an Async form of each, and adds nothing of its own. The
 * controller holds no state beyond the query, so all behaviour, including how nulls and empty
 * inputs are treated, comes from CareProgramQuery.
 */
package com.lordalia.doc.realm.controller.smartlist.normal;

import com.lordalia.doc.realm.controller.BaseController;
import com.lordalia.doc.realm.model.CareProgramModel;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.smartlist.normal.CareProgramQuery;
import com.lordalia.doc.realm.query.smartlist.normal.ICareProgramQuery;

import io.realm.Realm;

import java.util.ArrayList;

public class CareProgramController extends BaseController<CareProgramQuery> implements ICareProgramQuery<CareProgramModel> {
    /**
     * The Realm is handed straight into the new query; opening, closing and thread use of it stay
     * the caller's job.
     */
    public CareProgramController(Realm realm) {
        super(new CareProgramQuery(realm));
    }

    @Override
    public void insertOrUpdate(CareProgramModel model) {
        getQuery().insertOrUpdate(model);
    }

    @Override
    public void insertOrUpdateAsync(CareProgramModel model, IQuery.IAsyncQuery callback) {
        getQuery().insertOrUpdateAsync(model, callback);
    }

    /**
     * insertList and insertOrUpdateList map to the query methods of the same names, so they remain
     * two distinct query paths.
     */
    @Override
    public void insertList(ArrayList<CareProgramModel> models) {
        getQuery().insertList(models);
    }

    @Override
    public void insertListAsync(ArrayList<CareProgramModel> models, IQuery.IAsyncQuery callback) {
        getQuery().insertListAsync(models, callback);
    }

    @Override
    public void insertOrUpdateList(ArrayList<CareProgramModel> models) {
        getQuery().insertOrUpdateList(models);
    }

    @Override
    public void insertOrUpdateListAsync(ArrayList<CareProgramModel> models, IQuery.IAsyncQuery callback) {
        getQuery().insertOrUpdateListAsync(models, callback);
    }

    @Override
    public ArrayList<CareProgramModel> getAll() {
        return getQuery().getAll();
    }

    @Override
    public void getAllAsync(IQuery.IAsyncQuery callback) {
        getQuery().getAllAsync(callback);
    }

    /**
     * Returns a single model, whereas the getByField overloads below return an ArrayList for the
     * same field/value inputs.
     */
    @Override
    public CareProgramModel getByFieldOne(String fieldName, String value) {
        return getQuery().getByFieldOne(fieldName, value);
    }

    @Override
    public void getByFieldOneAsync(String fieldName, String value, IQuery.IAsyncQuery callback) {
        getQuery().getByFieldOneAsync(fieldName, value, callback);
    }

    @Override
    public ArrayList<CareProgramModel> getByField(String fieldName, String value) {
        return getQuery().getByField(fieldName, value);
    }

    @Override
    public void getByFieldAsync(String fieldName, String value, IQuery.IAsyncQuery<CareProgramModel> callback) {
        getQuery().getByFieldAsync(fieldName, value, callback);
    }

    /**
     * In this array overload the whole array is passed to the query as is, so an empty or null
     * array reaches the query without any check here.
     */
    @Override
    public ArrayList<CareProgramModel> getByField(String fieldName, String[] value) {
        return getQuery().getByField(fieldName, value);
    }

    @Override
    public void getByFieldAsync(String fieldName, String[] value, IQuery.IAsyncQuery<CareProgramModel> callback) {
        getQuery().getByFieldAsync(fieldName, value, callback);
    }

    /**
     * Removes all records through the query; deleteAllAsync below does the same work but hands its
     * callback to the query instead of blocking.
     */
    @Override
    public void deleteAll() {
        getQuery().deleteAll();
    }

    @Override
    public void deleteAllAsync(IQuery.IAsyncQuery callback) {
        getQuery().deleteAllAsync(callback);
    }

    @Override
    public void deleteByField(String fieldName, String value) {
        getQuery().deleteByField(fieldName, value);
    }

    @Override
    public void deleteByFieldAsync(String fieldName, String value, IQuery.IAsyncQuery callback) {
        getQuery().deleteByFieldAsync(fieldName, value, callback);
    }

    /**
     * Deletes by several values of one field in a single query call, rather than one deleteByField
     * call per value.
     */
    @Override
    public void deleteListByField(String fieldName, String[] value) {
        getQuery().deleteListByField(fieldName, value);
    }

    @Override
    public void deleteListByFieldAsync(String fieldName, String[] value, IQuery.IAsyncQuery callback) {
        getQuery().deleteListByFieldAsync(fieldName, value, callback);
    }

}
