/*
 * Declares the storage contract for one RealmObject type, in which every blocking insert, read and
 * delete has an Async twin. The twin returns nothing and reports through the nested IAsyncQuery
 * callback instead. Reads and deletes pick rows by a field name matched against either one value
 * or an array of values.
 */
package com.lordalia.doc.realm.query;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public interface IQuery<M extends RealmObject> {

    //mutation operations
    void insertOrUpdate(M generic);

    void insertOrUpdateAsync(M generic, IAsyncQuery listener);

    void insertList(ArrayList<M> list);

    void insertListAsync(ArrayList<M> list, IAsyncQuery listener);

    void insertOrUpdateList(ArrayList<M> list);

    void insertOrUpdateListAsync(ArrayList<M> list, IAsyncQuery listener);


    //retrieval operations
    ArrayList<M> getAll();

    void getAllAsync(IAsyncQuery listener);


    M getByFieldOne(String key, String value);

    void getByFieldOneAsync(String key, String value, IAsyncQuery listener);


    ArrayList<M> getByField(String key, String value);

    /**
     * Only the two list lookups take a typed IAsyncQuery<M>; the other async methods take the raw
     * interface.
     */
    void getByFieldAsync(String key, String value, IAsyncQuery<M> listener);


    ArrayList<M> getByField(String key, String[] values);

    void getByFieldAsync(String key, String[] values, IAsyncQuery<M> listener);


    //deletion operations
    void deleteAll();

    void deleteAllAsync(IAsyncQuery listener);


    void deleteByField(String key, String value);

    void deleteByFieldAsync(String key, String value, IAsyncQuery listener);


    void deleteListByField(String key, String[] values);

    void deleteListByFieldAsync(String key, String[] values, IAsyncQuery listener);

    /**
     * Offers an onSuccess overload for no result, one object and a list, plus onError, so one
     * listener type can serve every async method above.
     */
    interface IAsyncQuery<M extends RealmObject> {
        void onSuccess();

        void onSuccess(M object);

        void onSuccess(List<M> list);

        void onError(Throwable throwable);
    }
}
