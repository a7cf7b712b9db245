/*
 * Exposes storage operations for UserModel records by forwarding each call to a UserQuery built
 * over the Realm given to the constructor, with no state, checks or error handling of its own.
 * Each operation is offered as a blocking method that returns its result directly and an Async
 * twin that returns nothing and hands the IAsyncQuery callback to the query.
 */
package com.lordalia.doc.realm.controller;

import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.user.IUserQuery;
import com.lordalia.doc.realm.query.user.UserQuery;

import io.realm.Realm;

import java.util.ArrayList;

public class UserController extends BaseController<UserQuery> implements IUserQuery {


    /**
     * The Realm is used only to create the UserQuery passed to the base class; no field here keeps
     * it.
     */
    public UserController(Realm mRealm) {
        super(new UserQuery(mRealm));
    }

    @Override
    public void insertOrUpdate(UserModel model) {
        getQuery().insertOrUpdate(model);
    }

    @Override
    public void insertOrUpdateAsync(UserModel model, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertOrUpdateAsync(model, asyncQuery);
    }

    @Override
    public void insertList(ArrayList<UserModel> modelList) {
        getQuery().insertList(modelList);
    }

    @Override
    public void insertListAsync(ArrayList<UserModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertListAsync(modelList, asyncQuery);
    }

    @Override
    public void insertOrUpdateList(ArrayList<UserModel> modelList) {
        getQuery().insertOrUpdateList(modelList);
    }

    @Override
    public void insertOrUpdateListAsync(ArrayList<UserModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertOrUpdateListAsync(modelList, asyncQuery);
    }

    @Override
    public ArrayList<UserModel> getAll() {
        return getQuery().getAll();
    }

    @Override
    public void getAllAsync(IQuery.IAsyncQuery asyncQuery) {
        getQuery().getAllAsync(asyncQuery);
    }

    /**
     * Returns whatever single UserModel the query yields, including null if the query returns
     * null; nothing is checked or copied here.
     */
    @Override
    public UserModel getByFieldOne(String field, String value) {
        return getQuery().getByFieldOne(field, value);
    }

    @Override
    public void getByFieldOneAsync(String field, String value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().getByFieldOneAsync(field, value, asyncQuery);
    }

    @Override
    public ArrayList<UserModel> getByField(String field, String value) {
        return getQuery().getByField(field, value);
    }

    /**
     * Takes a callback typed to UserModel, while getByFieldOneAsync above takes a raw IAsyncQuery,
     * so the two lookups need differently typed listeners.
     */
    @Override
    public void getByFieldAsync(String field, String value, IQuery.IAsyncQuery<UserModel> asyncQuery) {
        getQuery().getByFieldAsync(field, value, asyncQuery);
    }

    @Override
    public ArrayList<UserModel> getByField(String field, String[] values) {
        return getQuery().getByField(field, values);
    }

    @Override
    public void getByFieldAsync(String field, String[] values, IQuery.IAsyncQuery<UserModel> asyncQuery) {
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
     * Forwards the array unchanged; unlike getByField, there is no single-String form of this
     * delete here, so one value must go through deleteByField or be wrapped in a one-element
     * array.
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
