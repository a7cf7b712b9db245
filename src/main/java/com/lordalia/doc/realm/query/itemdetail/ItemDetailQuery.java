package com.lordalia.doc.realm.query.itemdetail;

import com.lordalia.doc.network.vo.ItemType;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.query.BaseQuery;
import com.lordalia.doc.realm.query.IQuery;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Realm queries for item detail rows. Reads give detached copies or null, and writes run in a
 * single transaction.
 */
public class ItemDetailQuery extends BaseQuery
        implements IItemDetailQuery<ItemDetailModel> {

    private final ArrayList<RealmResults<ItemDetailModel>> asyncResults = new ArrayList<>();

    public ItemDetailQuery(Realm realm) {
        super(realm);
    }

    private RealmResults<ItemDetailModel> hold(RealmResults<ItemDetailModel> results) {
        asyncResults.add(results);
        return results;
    }


    /**
     * Check whether a detail exists for the smart list or not.
     *
     * @return true if a detail exists, otherwise false
     */
    @Override
    public boolean checkSmartListHasDetail(String smartListId) {
        // The smart list id is matched against careProgramObjectId. Only whether a row exists
        // matters, so findFirst is enough.
        ItemDetailModel itemModel = getRealm().where(ItemDetailModel.class)
                .equalTo("careProgramObjectId", smartListId)
                .findFirst();
        return itemModel != null;
    }

    /**
     * Query for insert or update operation
     *
     * @param model data model of item detail
     */
    @Override
    public void insertOrUpdate(final ItemDetailModel model) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Rows are matched by primary key, and an existing row is overwritten.
                realm.insertOrUpdate(model);
            }
        });
    }

    /**
     * Query for insert or update operation
     *
     * @param model    data model of item detail
     * @param listener callback listener
     */
    @Override
    public void insertOrUpdateAsync(final ItemDetailModel model, final IAsyncQuery listener) {

        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The model is written on a background thread, and the callbacks come back on the
                // calling Looper thread.
                realm.insertOrUpdate(model);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null)
                    listener.onSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                if (listener != null)
                    listener.onError(e);
            }
        });
    }

    /**
     * Query for insert list of records/rows.
     *
     * @param model list of item detail model
     */
    @Override
    public void insertList(final ArrayList<ItemDetailModel> model) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A primary key that already exists makes the whole list insert fail, with nothing
                // stored.
                realm.copyToRealm(model);
            }
        });
    }

    /**
     * Query for insert list of records/rows.
     *
     * @param model    list of item detail model
     * @param listener callback listener
     */
    @Override
    public void insertListAsync(final ArrayList<ItemDetailModel> model, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A duplicate key is reported through onError, and none of the list is committed.
                realm.copyToRealm(model);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null)
                    listener.onSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                if (listener != null)
                    listener.onError(e);
            }
        });
    }

    /**
     * Query for insert or update list of records/rows.
     *
     * @param model list of item detail model
     */
    @Override
    public void insertOrUpdateList(final ArrayList<ItemDetailModel> model) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Existing keys are updated and new ones inserted, all in one transaction.
                realm.copyToRealmOrUpdate(model);
            }
        });
    }

    /**
     * Query for insert or update list of records/rows.
     *
     * @param model    list of item detail model
     * @param listener callback listener
     */
    @Override
    public void insertOrUpdateListAsync(final ArrayList<ItemDetailModel> model, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The list is written in one transaction, so a failure stores nothing.
                realm.copyToRealmOrUpdate(model);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null)
                    listener.onSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                if (listener != null)
                    listener.onError(e);
            }
        });
    }

    /**
     * Query for get all records/rows.
     *
     * @return list of item detail model or null
     */
    @Override
    public ArrayList<ItemDetailModel> getAll() {
        RealmResults<ItemDetailModel> modelList = getRealm().where(ItemDetailModel.class).findAll();
        // An empty table gives null, not an empty list.
        if (modelList != null && modelList.size() > 0)
            return new ArrayList<>(getRealm().copyFromRealm(modelList));
        return null;
    }

    /**
     * Query for get all records/rows.
     *
     * @param listener callback listener
     */
    @Override
    public void getAllAsync(final IAsyncQuery listener) {
        // The listener fires on first load and again after each commit to the table.
        hold(getRealm().where(ItemDetailModel.class).findAllAsync())
                .addChangeListener(new RealmChangeListener<RealmResults<ItemDetailModel>>() {
                    @Override
                    public void onChange(RealmResults<ItemDetailModel> element) {
                        if (listener != null) {
                            // An empty result is delivered as nullObject() through onSuccess.
                            if (element != null && element.size() > 0)
                                listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(element)));
                            else
                                listener.onSuccess(ItemDetailModel.nullObject());
                        }
                    }
                });
    }

    /**
     * Query for get one object by column
     *
     * @param columnName column name to query for.
     * @param value      string value for filter result.
     * @return item detail model if exist or null
     */
    @Override
    public ItemDetailModel getByFieldOne(String columnName, String value) {
        // columnName has to be a field of ItemDetailModel, or the query throws.
        ItemDetailModel element = getRealm().where(ItemDetailModel.class)
                .equalTo(columnName, value).findFirst();
        if (element != null) {
            // The field values are copied into an unmanaged instance that is separate from the
            // Realm.
            ItemDetailModel model = new ItemDetailModel();
            model.update(element);
            return model;
        }
        return null;
    }

    /**
     * Query for get one object by column
     *
     * @param columnName column name to query for.
     * @param listener   callback listener
     * @param value      string value for filter result.
     */
    @Override
    public void getByFieldOneAsync(String columnName, String value, final IAsyncQuery listener) {

        final ItemDetailModel element = getRealm().where(ItemDetailModel.class)
                .equalTo(columnName, value).findFirstAsync();
        // The callback is called again each time the matched row changes, not just once.
        element.addChangeListener(new RealmChangeListener<RealmModel>() {
            @Override
            public void onChange(RealmModel element) {
                if (!RealmObject.isValid(element)) {
                    if (listener != null)
                        listener.onSuccess(ItemDetailModel.nullObject());
                    return;
                }
                final ItemDetailModel model = new ItemDetailModel();
                // The cast is made only once a matching row is known to exist.
                model.update((ItemDetailModel) element);
                if (listener != null) {
                    listener.onSuccess(model);
                }
            }

        });
    }

    /**
     * Query for get list of model by column
     *
     * @param columnName column name to query for.
     * @param value      string value for filter result.
     * @return list of item detail model if exist or null
     */
    @Override
    public ArrayList<ItemDetailModel> getByField(String columnName, String value) {
        // This returns copies of every row whose column equals value, or null if none match.
        RealmResults<ItemDetailModel> modelList = getRealm().where(ItemDetailModel.class)
                .equalTo(columnName, value).findAll();
        if (modelList != null && modelList.size() > 0)
            return new ArrayList<>(getRealm().copyFromRealm(modelList));
        return null;
    }

    /**
     * Continuous input-field items of the given input data type.
     *
     * @return list of item detail model if exist or null
     */
    public ArrayList<ItemDetailModel> getContinuousItemsByInputDataType(String inputDataType) {
        // All three conditions must hold: the item is an input field, it is continuous, and it has
        // the given data type.
        RealmResults<ItemDetailModel> modelList = getRealm().where(ItemDetailModel.class)
                .equalTo("itemType", ItemType.INPUT_FIELD.getValue())
                .equalTo("continuous", true)
                .equalTo("inputDataType", inputDataType)
                .findAll();
        if (modelList != null && modelList.size() > 0)
            return new ArrayList<>(getRealm().copyFromRealm(modelList));
        return null;
    }


    /**
     * Query for get list of model by column
     *
     * @param columnName column name to query for.
     * @param listener   callback listener
     * @param value      string value for filter result.
     */
    @Override
    public void getByFieldAsync(String columnName, String value, final IAsyncQuery<ItemDetailModel> listener) {
        // The listener keeps firing after later commits that affect the matched rows.
        hold(getRealm().where(ItemDetailModel.class)
                .equalTo(columnName, value).findAllAsync())
                .addChangeListener(new RealmChangeListener<RealmResults<ItemDetailModel>>() {
                    @Override
                    public void onChange(RealmResults<ItemDetailModel> elments) {
                        if (listener != null) {
                            if (elments != null && elments.size() > 0)
                                listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(elments)));
                            else
                                listener.onSuccess(ItemDetailModel.nullObject());
                        }
                    }
                });

    }

    /**
     * Query for get list of model by column
     *
     * @param columnName column name to query for.
     * @param value      string array value for filter result.
     * @return list of item detail model if exist or null
     */
    @Override
    public ArrayList<ItemDetailModel> getByField(String columnName, String value[]) {
        // in() matches any value in the array. For example, {"x","y"} matches rows holding either.
        RealmResults<ItemDetailModel> modelList = getRealm().where(ItemDetailModel.class)
                .in(columnName, value).findAll();
        if (modelList != null && modelList.size() > 0)
            return new ArrayList<>(getRealm().copyFromRealm(modelList));
        return null;
    }

    /**
     * Query for get list of model by column
     *
     * @param columnName column name to query for.
     * @param listener   callback listener
     * @param value      string array value for filter result.
     */
    @Override
    public void getByFieldAsync(String columnName, String value[], final IAsyncQuery<ItemDetailModel> listener) {
        // Empty results arrive as nullObject() rather than as null.
        getRealm().where(ItemDetailModel.class)
                .in(columnName, value).findAllAsync()
                .addChangeListener(new RealmChangeListener<RealmResults<ItemDetailModel>>() {
                    @Override
                    public void onChange(RealmResults<ItemDetailModel> elements) {
                        if (listener != null) {
                            if (elements != null && elements.size() > 0)
                                listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(elements)));
                            else
                                listener.onSuccess(ItemDetailModel.nullObject());
                        }
                    }
                });
    }

    /**
     * Query to delete all item details from table
     */
    @Override
    public void deleteAll() {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // This removes every item detail row. An empty table is not an error.
                realm.delete(ItemDetailModel.class);
            }
        });
    }

    /**
     * Query to delete all item details from table
     *
     * @param listener callback listener
     */
    @Override
    public void deleteAllAsync(final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // onSuccess runs only after the delete has committed.
                realm.delete(ItemDetailModel.class);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null)
                    listener.onSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                if (listener != null)
                    listener.onError(e);
            }
        });
    }

    /**
     * Query to delete the first matching item detail from table
     *
     * @param field column name
     * @param value value on which the row is deleted
     */
    @Override
    public void deleteByField(final String field, final String value) {
        // Looking up and deleting the row in one transaction keeps the row from changing in
        // between.
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the first matching row is deleted.
                ItemDetailModel element = realm.where(ItemDetailModel.class).equalTo(field, value).findFirst();
                if (element != null) {
                    element.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Query to delete the first matching item detail from table
     *
     * @param field    column name
     * @param value    value on which the row is deleted
     * @param listener callback listener
     */
    @Override
    public void deleteByFieldAsync(final String field, final String value, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A missing row is ignored, and onSuccess still fires.
                ItemDetailModel element = realm.where(ItemDetailModel.class).equalTo(field, value).findFirst();
                if (element != null) {
                    element.deleteFromRealm();
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null)
                    listener.onSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                if (listener != null)
                    listener.onError(e);
            }
        });
    }

    /**
     * Query to delete the first matching item detail from table
     *
     * @param field column name
     * @param value list of values to match
     */
    @Override
    public void deleteListByField(final String field, final String value[]) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only one row is deleted, even if several match values in the array.
                ItemDetailModel element = realm.where(ItemDetailModel.class).in(field, value).findFirst();
                if (element != null) {
                    element.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Query to delete the first matching item detail from table
     *
     * @param field    column name
     * @param value    list of values to match
     * @param listener callback listener
     */
    @Override
    public void deleteListByFieldAsync(final String field, final String value[], final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the first row that matches any value is removed.
                ItemDetailModel element = realm.where(ItemDetailModel.class).in(field, value).findFirst();
                if (element != null) {
                    element.deleteFromRealm();
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null)
                    listener.onSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                if (listener != null)
                    listener.onError(e);
            }
        });
    }

    /**
     * Unlike deleteByField, this deletes every row whose field equals value, all in one
     * transaction.
     */
    public void deleteAllListByField(final String field, final String value) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmResults<ItemDetailModel> list = realm.where(ItemDetailModel.class).equalTo(field, value).findAll();

                // An empty result deletes nothing and raises no error.
                list.deleteAllFromRealm();
            }
        });
    }


    /**
     * The featureCode is matched against careProgramObjectId. If several continuous rows share the
     * same code and type, only the first is returned.
     */
    public ItemDetailModel getContinuousItem(String featureCode, String inputDataType) {
        ItemDetailModel element = getRealm().where(ItemDetailModel.class)
                .equalTo("careProgramObjectId", featureCode)
                .equalTo("inputDataType", inputDataType)
                .equalTo("continuous", true)
                .findFirst();
        if (element != null) {
            // A detached copy is returned, so the caller can keep it after the Realm closes.
            return getRealm().copyFromRealm(element);
        }
        return null;
    }
}
