/*
 * Exposes storage operations for NotificationModel records by forwarding each call to a
 * NotificationQuery built over the Realm given to the constructor, with no state or checks of its
 * own. Besides the shared insert, read and delete set, each paired as a blocking and an Async
 * method, it passes through an int-valued delete, a second list delete keyed by one String and a
 * reminder lookup by care program id, all of which the query must also provide.
 */
package com.lordalia.doc.realm.controller;

import com.lordalia.doc.realm.model.NotificationModel;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.notification.INotificationQuery;
import com.lordalia.doc.realm.query.notification.NotificationQuery;

import io.realm.Realm;

import java.util.ArrayList;

public class NotificationController extends BaseController<NotificationQuery> implements INotificationQuery<NotificationModel> {
    /**
     * Builds a fresh NotificationQuery from the Realm and hands it to the base class; the
     * controller itself keeps no reference to the Realm.
     */
    public NotificationController(Realm mRealm) {
        super(new NotificationQuery(mRealm));
    }

    @Override
    public void insertOrUpdate(NotificationModel model) {
        getQuery().insertOrUpdate(model);
    }

    @Override
    public void insertOrUpdateAsync(NotificationModel model, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertOrUpdateAsync(model, asyncQuery);
    }

    @Override
    public void insertList(ArrayList<NotificationModel> modelList) {
        getQuery().insertList(modelList);
    }

    @Override
    public void insertListAsync(ArrayList<NotificationModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertListAsync(modelList, asyncQuery);
    }

    @Override
    public void insertOrUpdateList(ArrayList<NotificationModel> modelList) {
        getQuery().insertOrUpdateList(modelList);
    }

    @Override
    public void insertOrUpdateListAsync(ArrayList<NotificationModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertOrUpdateListAsync(modelList, asyncQuery);
    }

    @Override
    public ArrayList<NotificationModel> getAll() {
        return getQuery().getAll();
    }

    @Override
    public void getAllAsync(IQuery.IAsyncQuery asyncQuery) {
        getQuery().getAllAsync(asyncQuery);
    }

    @Override
    public NotificationModel getByFieldOne(String field, String value) {
        return getQuery().getByFieldOne(field, value);
    }

    @Override
    public void getByFieldOneAsync(String field, String value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().getByFieldOneAsync(field, value, asyncQuery);
    }

    @Override
    public ArrayList<NotificationModel> getByField(String field, String value) {
        return getQuery().getByField(field, value);
    }

    @Override
    public void getByFieldAsync(String field, String value, IQuery.IAsyncQuery<NotificationModel> asyncQuery) {
        getQuery().getByFieldAsync(field, value, asyncQuery);
    }

    @Override
    public ArrayList<NotificationModel> getByField(String field, String[] values) {
        return getQuery().getByField(field, values);
    }

    @Override
    public void getByFieldAsync(String field, String[] values, IQuery.IAsyncQuery<NotificationModel> asyncQuery) {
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

    /**
     * With the int overload below, Java picks by the static type of value: deleteByField(f, "7")
     * comes here, deleteByField(f, 7) goes to the int form, and a null literal also comes here
     * because int cannot take null.
     */
    @Override
    public void deleteByField(String field, String value) {
        getQuery().deleteByField(field, value);
    }

    /**
     * Forwards the int key unchanged to the query's int overload, so no conversion to String
     * happens here; this class offers no Async counterpart for it.
     */
    public void deleteByField(String field, int value) {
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

    /**
     * Takes a single String, unlike deleteListByField above which takes an array; both just
     * forward, so what each removes is decided by the query.
     */
    public void deleteAllListByField(String field,String value){
        getQuery().deleteAllListByField(field, value);
    }

    /**
     * Returns the query's list as is; the care program id is passed through without any null or
     * empty check here.
     */
    public ArrayList<NotificationModel> getReminderNotificationsOfCareProgram(String careProgramId) {
        return getQuery().getReminderNotificationsOfCareProgram(careProgramId);
    }

}
