/*
 * Exposes item-detail storage operations over a Realm by forwarding every call to an
 * ItemDetailQuery that the constructor builds from the given Realm. Each method passes its
 * arguments through unchanged and returns whatever the query returns. Behaviour on missing fields,
 * nulls or empty lists is therefore decided in the query layer. Blocking methods and their Async
 * twins come in pairs, and the Async ones hand the supplied callback to the query instead of
 * returning a value.
 */
package com.lordalia.doc.realm.controller.itemdetail;

import com.lordalia.doc.realm.controller.BaseController;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.itemdetail.IItemDetailQuery;
import com.lordalia.doc.realm.query.itemdetail.ItemDetailQuery;

import io.realm.Realm;

import java.util.ArrayList;

public class ItemDetailController extends BaseController<ItemDetailQuery> implements IItemDetailQuery<ItemDetailModel> {
    /**
     * The Realm is used only to build the query, and the controller keeps no other state. It never
     * opens or closes the Realm, so the caller owns its lifetime. Under Realm's thread-confinement
     * rule, the blocking methods belong on the thread that opened that Realm.
     */
    public ItemDetailController(Realm realm) {
        super(new ItemDetailQuery(realm));
    }

    @Override
    public boolean checkSmartListHasDetail(String smartListId) {
        // Answers whether detail records exist for the given smartListId by leaving the whole
        // check to the query.
        return getQuery().checkSmartListHasDetail(smartListId);
    }

    @Override
    public void insertOrUpdate(ItemDetailModel model) {
        getQuery().insertOrUpdate(model);
    }

    @Override
    public void insertOrUpdateAsync(ItemDetailModel model, IQuery.IAsyncQuery callback) {
        getQuery().insertOrUpdateAsync(model, callback);
    }

    @Override
    public void insertList(ArrayList<ItemDetailModel> models) {
        getQuery().insertOrUpdateList(models);
    }

    @Override
    public void insertListAsync(ArrayList<ItemDetailModel> models, IQuery.IAsyncQuery callback) {
        getQuery().insertListAsync(models, callback);
    }

    @Override
    public void insertOrUpdateList(ArrayList<ItemDetailModel> models) {
        getQuery().insertOrUpdateList(models);
    }

    @Override
    public void insertOrUpdateListAsync(ArrayList<ItemDetailModel> models, IQuery.IAsyncQuery callback) {
        getQuery().insertOrUpdateListAsync(models, callback);
    }

    @Override
    public ArrayList<ItemDetailModel> getAll() {
        return getQuery().getAll();
    }

    @Override
    public void getAllAsync(IQuery.IAsyncQuery callback) {
        getQuery().getAllAsync(callback);
    }

    /**
     * Single-result lookup that returns one model for the field/value pair, in contrast to the
     * getByField overloads, which return an ArrayList.
     */
    @Override
    public ItemDetailModel getByFieldOne(String fieldName, String value) {
        return getQuery().getByFieldOne(fieldName, value);
    }

    @Override
    public void getByFieldOneAsync(String fieldName, String value, IQuery.IAsyncQuery callback) {
        getQuery().getByFieldOneAsync(fieldName, value, callback);
    }

    @Override
    public ArrayList<ItemDetailModel> getByField(String fieldName, String value) {
        return getQuery().getByField(fieldName, value);
    }

    @Override
    public void getByFieldAsync(String fieldName, String value, IQuery.IAsyncQuery<ItemDetailModel> callback) {
        getQuery().getByFieldAsync(fieldName, value, callback);
    }

    /**
     * This overload passes an array of values for the field instead of one; how those values
     * combine into a match is left to the query.
     */
    @Override
    public ArrayList<ItemDetailModel> getByField(String fieldName, String[] value) {
        return getQuery().getByField(fieldName, value);
    }

    @Override
    public void getByFieldAsync(String fieldName, String[] value, IQuery.IAsyncQuery<ItemDetailModel> callback) {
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

    @Override
    public void deleteListByField(String fieldName, String[] value) {
        getQuery().deleteListByField(fieldName, value);
    }

    @Override
    public void deleteListByFieldAsync(String fieldName, String[] value, IQuery.IAsyncQuery callback) {
        getQuery().deleteListByFieldAsync(fieldName, value, callback);
    }

    /**
     * This operation lies outside the shared set the other controllers expose; it forwards the
     * field name and value to the query's deleteAllListByField.
     */
    public void deleteAllListByField(String fieldName, String value) {
        getQuery().deleteAllListByField(fieldName,value);
    }
    /**
     * Also outside the shared set, this returns the model that the query's getContinuousItem finds
     * for the field/value pair.
     */
    public ItemDetailModel getContinuousItem(String fieldName, String value) {
        return getQuery().getContinuousItem(fieldName, value);
    }

}
