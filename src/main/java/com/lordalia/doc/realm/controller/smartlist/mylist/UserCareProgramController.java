/*
 * Wraps a UserCareProgramQuery built from the supplied Realm and forwards each storage call to it,
 * giving callers one object for user care-program records. Besides the shared insert, read and
 * delete methods, which keep the blocking/Async pairing, it adds two lookups. Each of those takes
 * an id together with a patient id. Arguments pass through unchanged, so validation and
 * empty-result handling live in the query.
 */
package com.lordalia.doc.realm.controller.smartlist.mylist;

import com.lordalia.doc.realm.controller.BaseController;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.smartlist.mylist.IUserCareProgramQuery;
import com.lordalia.doc.realm.query.smartlist.mylist.UserCareProgramQuery;

import io.realm.Realm;

import java.util.ArrayList;

public class UserCareProgramController extends BaseController<UserCareProgramQuery> implements IUserCareProgramQuery<UserCareProgramModel> {
    /**
     * As in the other controllers, the Realm goes only into the new query and nothing else is
     * stored here, so the caller still owns the Realm's lifetime and thread.
     */
    public UserCareProgramController(Realm realm) {
        super(new UserCareProgramQuery(realm));
    }

    @Override
    public void insertOrUpdate(UserCareProgramModel model) {
        getQuery().insertOrUpdate(model);
    }

    @Override
    public void insertOrUpdateAsync(UserCareProgramModel model, IQuery.IAsyncQuery callback) {
        getQuery().insertOrUpdateAsync(model, callback);
    }

    /**
     * Unlike insertOrUpdateList below, this forwards to the query's insertList, keeping the two
     * insert paths as separate query calls.
     */
    @Override
    public void insertList(ArrayList<UserCareProgramModel> models) {
        getQuery().insertList(models);
    }

    @Override
    public void insertListAsync(ArrayList<UserCareProgramModel> models, IQuery.IAsyncQuery callback) {
        getQuery().insertListAsync(models, callback);
    }

    @Override
    public void insertOrUpdateList(ArrayList<UserCareProgramModel> models) {
        getQuery().insertOrUpdateList(models);
    }

    @Override
    public void insertOrUpdateListAsync(ArrayList<UserCareProgramModel> models, IQuery.IAsyncQuery callback) {
        getQuery().insertOrUpdateListAsync(models, callback);
    }

    @Override
    public ArrayList<UserCareProgramModel> getAll() {
        return getQuery().getAll();
    }

    @Override
    public void getAllAsync(IQuery.IAsyncQuery callback) {
        getQuery().getAllAsync(callback);
    }

    @Override
    public UserCareProgramModel getByFieldOne(String fieldName, String value) {
        return getQuery().getByFieldOne(fieldName, value);
    }

    @Override
    public void getByFieldOneAsync(String fieldName, String value, IQuery.IAsyncQuery callback) {
        getQuery().getByFieldOneAsync(fieldName, value, callback);
    }

    @Override
    public ArrayList<UserCareProgramModel> getByField(String fieldName, String value) {
        return getQuery().getByField(fieldName, value);
    }

    /**
     * The list lookups take a typed IAsyncQuery<UserCareProgramModel>, while the other async
     * methods in this class accept the raw IAsyncQuery type.
     */
    @Override
    public void getByFieldAsync(String fieldName, String value, IQuery.IAsyncQuery<UserCareProgramModel> callback) {
        getQuery().getByFieldAsync(fieldName, value, callback);
    }

    @Override
    public ArrayList<UserCareProgramModel> getByField(String fieldName, String[] value) {
        return getQuery().getByField(fieldName, value);
    }

    @Override
    public void getByFieldAsync(String fieldName, String[] value, IQuery.IAsyncQuery<UserCareProgramModel> callback) {
        getQuery().getByFieldAsync(fieldName, value, callback);
    }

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
     * Deletes by an array of values on one field in a single query call; the Async twin below
     * takes the same arguments plus a callback.
     */
    @Override
    public void deleteListByField(String fieldName, String[] value) {
        getQuery().deleteListByField(fieldName, value);
    }

    @Override
    public void deleteListByFieldAsync(String fieldName, String[] value, IQuery.IAsyncQuery callback) {
        getQuery().deleteListByFieldAsync(fieldName, value, callback);
    }

    /**
     * Returns one model matched on both userID and carePatientID, passed to the query in that
     * order, so swapping the two arguments changes the lookup.
     */
    public UserCareProgramModel getUserCareProgramOfUserById(String userID, String carePatientID) {
        return getQuery().getUserCareProgramOfUserById(userID, carePatientID);
    }

    /**
     * Returns a list for the parentId and patientId pair; the query decides how the pair filters
     * records and what an empty match yields.
     */
    public ArrayList<UserCareProgramModel> getChildCareProgramsList(String parentId, String patientId) {
        return getQuery().getChildCareProgramsList(parentId, patientId);
    }
}
