package com.lordalia.doc.realm.query.hdsusersetting;

import com.lordalia.doc.realm.model.HDSSettingModel;
import com.lordalia.doc.realm.query.BaseQuery;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.bookmarks.IBookmarkQuery;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Realm queries for setting rows. Every synchronous method runs on the thread that owns the Realm
 * returned by getRealm(), and reads hand back detached copies, so callers can keep the results
 * after that Realm closes.
 */
public class HDSSettingQuery extends BaseQuery
        implements IBookmarkQuery<HDSSettingModel> {

    // Async results stay referenced here so their change listeners keep firing.
    private final ArrayList<RealmResults<HDSSettingModel>> asyncResults = new ArrayList<>();

    public HDSSettingQuery(Realm realm) {
        super(realm);
    }

    /**
     * Query for insert or update operation
     *
     * @param model data model of setting
     */
    @Override
    public void insertOrUpdate(final HDSSettingModel model) {
        // executeTransaction blocks until the write commits. If execute throws, the transaction is
        // cancelled and the exception reaches the caller, so nothing is left half written.
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // insertOrUpdate matches rows by primary key, so a model whose key already exists
                // overwrites that row rather than adding a duplicate.
                realm.insertOrUpdate(model);
            }
        });
    }

    /**
     * Query for insert or update operation
     *
     * @param model    data model of setting
     * @param listener callback listener
     */
    @Override
    public void insertOrUpdateAsync(final HDSSettingModel model, final IAsyncQuery listener) {

        // The write runs on a Realm background thread. The callbacks are delivered to the calling
        // thread, which therefore needs a Looper.
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The model is written from the background thread, so it must be an unmanaged
                // object and not one tied to the caller's Realm.
                realm.insertOrUpdate(model);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // The listener is optional. With null, the write still happens but no one is told
                // when it finishes.
                if (listener != null)
                    listener.onSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                // A failed write is rolled back before onError runs, so none of the rows are
                // changed.
                if (listener != null)
                    listener.onError(e);
            }
        });
    }

    /**
     * Query for insert list of records/rows.
     *
     * @param model list of setting model
     */
    @Override
    public void insertList(final ArrayList<HDSSettingModel> model) {
        // copyToRealm is a plain insert. If any row's primary key already exists, the whole
        // transaction fails, and none of the list is stored.
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(model);
            }
        });
    }

    /**
     * Query for insert list of records/rows.
     *
     * @param model    list of setting model
     * @param listener callback listener
     */
    @Override
    public void insertListAsync(final ArrayList<HDSSettingModel> model, final IAsyncQuery listener) {
        // This has the same all-or-nothing rule as insertList. A duplicate key shows up through
        // onError and not as a thrown exception.
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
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
     * @param model list of setting model
     */
    @Override
    public void insertOrUpdateList(final ArrayList<HDSSettingModel> model) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // Unlike insertList, existing primary keys are overwritten here, so re-sending the
                // same list is harmless.
                realm.copyToRealmOrUpdate(model);
            }
        });
    }

    /**
     * Query for insert or update list of records/rows.
     *
     * @param model    list of setting model
     * @param listener callback listener
     */
    @Override
    public void insertOrUpdateListAsync(final ArrayList<HDSSettingModel> model, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Every row in the list commits in one transaction, or none of them do.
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
     * @return list of setting model or null
     */
    @Override
    public ArrayList<HDSSettingModel> getAll() {
        // The findAll result is live and tied to this thread. It is copied out below so the caller
        // never holds managed objects.
        RealmResults<HDSSettingModel> modelList = getRealm().where(HDSSettingModel.class).findAll();
        // An empty table gives null rather than an empty list, so callers must check for null.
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
        // The change listener fires when the async query first finishes, and again after every
        // later commit that touches this table. The listener can therefore be called many times.
        getRealm().where(HDSSettingModel.class).findAllAsync()
                .addChangeListener(new RealmChangeListener<RealmResults<HDSSettingModel>>() {
                    @Override
                    public void onChange(RealmResults<HDSSettingModel> element) {
                        // An empty result is reported as nullObject() through onSuccess, not as an
                        // error or as null.
                        if (listener != null) {
                            if (element != null && element.size() > 0)
                                listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(element)));
                            else
                                listener.onSuccess(HDSSettingModel.nullObject());
                        }
                    }
                });
    }

    /**
     * Query for get one object by column
     *
     * @param columnName column name to query for.
     * @param value      string value for filter result.
     * @return setting model if exist or null
     */
    @Override
    public HDSSettingModel getByFieldOne(String columnName, String value) {
        // columnName has to be an existing field of HDSSettingModel, or the query throws. value is
        // compared exactly, case included.
        HDSSettingModel element = getRealm().where(HDSSettingModel.class)
                .equalTo(columnName, value).findFirst();
        if (element != null) {
            // The fields are copied into a new unmanaged instance so the returned object has no
            // link to the Realm.
            HDSSettingModel model = new HDSSettingModel();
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

        final HDSSettingModel element = getRealm().where(HDSSettingModel.class)
                .equalTo(columnName, value).findFirstAsync();
        // findFirstAsync returns a placeholder straight away. This listener delivers the real row
        // once it loads, and again on each later change to it.
        element.addChangeListener(new RealmChangeListener<RealmModel>() {
            @Override
            public void onChange(RealmModel element) {
                if (!RealmObject.isValid(element)) {
                    if (listener != null)
                        listener.onSuccess(HDSSettingModel.nullObject());
                    return;
                }
                final HDSSettingModel model = new HDSSettingModel();
                // The row exists at this point, so its fields can be read.
                model.update((HDSSettingModel) element);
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
     * @return list of setting model if exist or null
     */
    @Override
    public ArrayList<HDSSettingModel> getByField(String columnName, String value) {
        // This returns every row whose column equals value, copied out of the Realm. If there are
        // no matches, it returns null.
        RealmResults<HDSSettingModel> modelList = getRealm().where(HDSSettingModel.class)
                .equalTo(columnName, value).findAll();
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
    public void getByFieldAsync(String columnName, String value, final IAsyncQuery<HDSSettingModel> listener) {
        // This is the same continuing listener pattern as getAllAsync. The listener may be called
        // again after each commit that affects the matched rows.
        RealmResults<HDSSettingModel> results = getRealm().where(HDSSettingModel.class)
                .equalTo(columnName, value).findAllAsync();
        asyncResults.add(results);
        results.addChangeListener(new RealmChangeListener<RealmResults<HDSSettingModel>>() {
                    @Override
                    public void onChange(RealmResults<HDSSettingModel> elments) {
                        if (listener != null) {
                            if (elments != null && elments.size() > 0)
                                listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(elments)));
                            else
                                listener.onSuccess(HDSSettingModel.nullObject());
                        }
                    }
                });

    }

    /**
     * Query for get list of model by column
     *
     * @param columnName column name to query for.
     * @param value      string array value for filter result.
     * @return list of setting model if exist or null
     */
    @Override
    public ArrayList<HDSSettingModel> getByField(String columnName, String value[]) {
        // in() matches rows whose column equals any entry of the array. For example, {"a","b"}
        // matches both "a" and "b".
        RealmResults<HDSSettingModel> modelList = getRealm().where(HDSSettingModel.class)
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
    public void getByFieldAsync(String columnName, String value[], final IAsyncQuery<HDSSettingModel> listener) {
        // This is the async form of the array match. Empty results arrive as nullObject().
        RealmResults<HDSSettingModel> results = getRealm().where(HDSSettingModel.class)
                .in(columnName, value).findAllAsync();
        asyncResults.add(results);
        results.addChangeListener(new RealmChangeListener<RealmResults<HDSSettingModel>>() {
                    @Override
                    public void onChange(RealmResults<HDSSettingModel> elements) {
                        if (listener != null) {
                            if (elements != null && elements.size() > 0)
                                listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(elements)));
                            else
                                listener.onSuccess(HDSSettingModel.nullObject());
                        }
                    }
                });
    }

    /**
     * Query to delete all settings from table
     */
    @Override
    public void deleteAll() {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // This clears every row of the table in one transaction. An empty table is not an
                // error.
                realm.delete(HDSSettingModel.class);
            }
        });
    }

    /**
     * Query to delete all settings from table
     *
     * @param listener callback listener
     */
    @Override
    public void deleteAllAsync(final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The rows are cleared on a background thread. onSuccess fires once the delete has
                // committed.
                realm.delete(HDSSettingModel.class);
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
     * Query to delete the first matching setting from table
     *
     * @param field column name
     * @param value value on which the row is deleted
     */
    @Override
    public void deleteByField(final String field, final String value) {
        // The lookup and the delete share one transaction, so the row cannot change between
        // finding it and removing it.
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the first match is removed. Other rows with the same value remain.
                HDSSettingModel element = realm.where(HDSSettingModel.class).equalTo(field, value).findFirst();
                if (element != null) {
                    element.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Query to delete the first matching setting from table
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
                HDSSettingModel element = realm.where(HDSSettingModel.class).equalTo(field, value).findFirst();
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
     * Query to delete the first matching setting from table
     *
     * @param field column name
     * @param value list of values to match
     */
    @Override
    public void deleteListByField(final String field, final String value[]) {
        // Only one row is deleted, even when the array matches several. For example, values
        // {"a","b"} remove just the first row that matches either one.
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                HDSSettingModel element = realm.where(HDSSettingModel.class).in(field, value).findFirst();
                if (element != null) {
                    element.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Query to delete the first matching setting from table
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
                // As in the synchronous form, only the first row that matches any value is
                // removed.
                HDSSettingModel element = realm.where(HDSSettingModel.class).in(field, value).findFirst();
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

}
