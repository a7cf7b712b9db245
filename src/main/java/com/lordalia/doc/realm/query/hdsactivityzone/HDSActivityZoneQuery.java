/*
 * Writes, reads and deletes HDSActivityZoneModel rows through the Realm handed to the constructor
 * and reached via getRealm(). Blocking writes use executeTransaction, and async writes use
 * executeTransactionAsync and forward success or error to an optional IAsyncQuery listener. Async
 * list reads attach a change listener that detaches itself on its first call, and pendingResults
 * holds each pending result until then, so such a read reports at most once. Synchronous reads
 * return detached copies, or null when nothing matches. Two extra queries give rows sorted by
 * sortOrder and rows filtered by az and sampleTypeId.
 */
package com.lordalia.doc.realm.query.hdsactivityzone;

import com.lordalia.doc.realm.model.HDSActivityZoneModel;
import com.lordalia.doc.realm.query.BaseQuery;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class HDSActivityZoneQuery extends BaseQuery implements IHDSActivityZoneQuery<HDSActivityZoneModel> {

    /**
     * The set compares by identity because RealmResults is a List. A hash set would hash it by
     * contents, and those contents change when the async query loads, so a remove after loading
     * could miss the entry added while it was empty. Two pending queries that were both empty
     * would also count as one entry.
     */
    private final Set<RealmResults<HDSActivityZoneModel>> pendingResults =
            Collections.newSetFromMap(new IdentityHashMap<RealmResults<HDSActivityZoneModel>, Boolean>());

    /**
     * Realm objects are thread-confined, so the methods that call getRealm() belong on the thread
     * that opened this Realm.
     */
    public HDSActivityZoneQuery(Realm realm) {
        super(realm);
    }

    /**
     * Blocking upsert; a throwing write cancels the transaction and the exception propagates.
     */
    @Override
    public void insertOrUpdate(final HDSActivityZoneModel model) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(model);
            }
        });
    }

    /**
     * The write runs on a background thread, and the callbacks return on the calling thread's
     * Looper. A null listener just drops the outcome.
     */
    @Override
    public void insertOrUpdateAsync(final HDSActivityZoneModel model, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Must use the background realm passed in, since the outer instance belongs to
                // another thread.
                realm.insertOrUpdate(model);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * copyToRealm never overwrites. For a model with a primary key, one already stored id makes
     * the whole transaction fail, and no element is saved.
     */
    @Override
    public void insertList(final ArrayList<HDSActivityZoneModel> list) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(list);
            }
        });
    }

    @Override
    public void insertListAsync(final ArrayList<HDSActivityZoneModel> list, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(list);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Matching primary keys are replaced and the others are inserted. For example, stored ids 1
     * and 2 with a list of ids 2 and 3 leave ids 1, 2 (new data) and 3.
     */
    @Override
    public void insertOrUpdateList(final ArrayList<HDSActivityZoneModel> list) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(list);
            }
        });
    }

    /**
     * Without a primary key copyToRealmOrUpdate throws, and that failure reaches the listener
     * through onError.
     */
    @Override
    public void insertOrUpdateListAsync(final ArrayList<HDSActivityZoneModel> list, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(list);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Returns null for an empty table, otherwise detached copies made by copyFromRealm.
     */
    @Override
    public ArrayList<HDSActivityZoneModel> getAll() {
        RealmResults<HDSActivityZoneModel> results = getRealm().where(HDSActivityZoneModel.class).findAll();
        if (results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        } else {
            return null;
        }
    }

    @Override
    public void getAllAsync(final IAsyncQuery listener) {
        // The results are kept in a field until the first callback, which then removes the listener.
        final RealmResults<HDSActivityZoneModel> results = getRealm().where(HDSActivityZoneModel.class)
                .findAllAsync();
        // The results are added before the listener is attached, so they are held from the moment
        // the query starts.
        pendingResults.add(results);
        results.addChangeListener(new RealmChangeListener<RealmResults<HDSActivityZoneModel>>() {
                    @Override
                    public void onChange(RealmResults<HDSActivityZoneModel> result) {
                        // The listener is detached before the caller is notified. Later row
                        // changes therefore do not reach the caller, and the listener is gone even
                        // if onSuccess throws.
                        results.removeChangeListener(this);
                        // Dropping the reference here lets the results be collected after this
                        // callback.
                        pendingResults.remove(results);
                        if (listener != null) {
                            // An empty load is reported as nullObject(), never as null or an empty
                            // list.
                            if (result != null && result.size() > 0) {
                                listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(result)));
                            } else {
                                listener.onSuccess(HDSActivityZoneModel.nullObject());
                            }
                        }
                    }
                });
    }

    /**
     * Returns a fresh model filled through update from the first matching row, or null when none
     * matches, so the caller never holds the managed row.
     */
    @Override
    public HDSActivityZoneModel getByFieldOne(String field, String value) {
        HDSActivityZoneModel model = (HDSActivityZoneModel) getRealm().where(HDSActivityZoneModel.class).equalTo(field, value).findFirst();

        if (model != null) {
            HDSActivityZoneModel mDataObject = new HDSActivityZoneModel();
            mDataObject.update(model);
            return mDataObject;
        } else {
            return null;
        }
    }

    @Override
    public void getByFieldOneAsync(String field, String value, final IAsyncQuery listener) {
        // The listener stays on the returned object. It runs once the background query finishes
        // and again whenever that row changes.
        HDSActivityZoneModel model = (HDSActivityZoneModel) getRealm().where(HDSActivityZoneModel.class).equalTo(field, value).findFirstAsync();
        model.addChangeListener(new RealmChangeListener<RealmModel>() {
            @Override
            public void onChange(RealmModel element) {
                // A missing row is reported as nullObject().
                if (!((HDSActivityZoneModel) element).isValid()) {
                    if (listener != null) {
                        listener.onSuccess(HDSActivityZoneModel.nullObject());
                    }
                    return;
                }
                // Copying through update gives the caller an object that does not follow later
                // changes to the row.
                HDSActivityZoneModel mDataObject = new HDSActivityZoneModel();
                mDataObject.update((HDSActivityZoneModel) element);
                if (listener != null) {
                    listener.onSuccess(mDataObject);
                }

            }
        });
    }

    /**
     * Null when no row's field equals value.
     */
    @Override
    public ArrayList<HDSActivityZoneModel> getByField(String field, String value) {
        RealmResults<HDSActivityZoneModel> results = getRealm().where(HDSActivityZoneModel.class).equalTo(field, value).findAll();
        if (results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        } else {
            return null;
        }
    }

    /**
     * This read is one-shot, the same as getAllAsync, and has the same nullObject() result for no
     * match.
     */
    @Override
    public void getByFieldAsync(String field, String value, final IAsyncQuery<HDSActivityZoneModel> listener) {
        final RealmResults<HDSActivityZoneModel> results = getRealm().where(HDSActivityZoneModel.class).equalTo(field, value)
                .findAllAsync();
        pendingResults.add(results);
        results.addChangeListener(new RealmChangeListener<RealmResults<HDSActivityZoneModel>>() {
                    @Override
                    public void onChange(RealmResults<HDSActivityZoneModel> result) {
                        results.removeChangeListener(this);
                        pendingResults.remove(results);
                        if (listener != null) {
                            if (result != null && result.size() > 0) {
                                listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(result)));
                            } else {
                                listener.onSuccess(HDSActivityZoneModel.nullObject());
                            }
                        }
                    }
                });
    }

    /**
     * in matches any listed value. For example, {"x","y"} returns the rows whose field is "x" or
     * "y", each once.
     */
    @Override
    public ArrayList<HDSActivityZoneModel> getByField(String field, String[] values) {
        RealmResults<HDSActivityZoneModel> results = getRealm().where(HDSActivityZoneModel.class).in(field, values).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        } else {
            return null;
        }
    }

    @Override
    public void getByFieldAsync(String field, String[] values, final IAsyncQuery<HDSActivityZoneModel> listener) {
        final RealmResults<HDSActivityZoneModel> results = getRealm().where(HDSActivityZoneModel.class).in(field, values)
                .findAllAsync();
        pendingResults.add(results);
        results.addChangeListener(new RealmChangeListener<RealmResults<HDSActivityZoneModel>>() {
                    @Override
                    public void onChange(RealmResults<HDSActivityZoneModel> result) {
                        results.removeChangeListener(this);
                        pendingResults.remove(results);
                        if (listener != null) {
                            if (result != null && result.size() > 0) {
                                listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(result)));
                            } else {
                                listener.onSuccess(HDSActivityZoneModel.nullObject());
                            }
                        }
                    }
                });
    }

    /**
     * Removes every HDSActivityZoneModel row in one transaction.
     */
    @Override
    public void deleteAll() {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(HDSActivityZoneModel.class);
            }
        });
    }

    @Override
    public void deleteAllAsync(final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(HDSActivityZoneModel.class);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Only the first matching row is deleted, and a missing match does nothing.
     */
    @Override
    public void deleteByField(final String field, final String value) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                HDSActivityZoneModel model = realm.where(HDSActivityZoneModel.class).equalTo(field, value).findFirst();
                if (model != null) {
                    model.deleteFromRealm();
                }
            }
        });
    }

    /**
     * The lookup and the delete both happen in the background transaction, on its own realm.
     */
    @Override
    public void deleteByFieldAsync(final String field, final String value, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                HDSActivityZoneModel model = realm.where(HDSActivityZoneModel.class).equalTo(field, value).findFirst();
                if (model != null) {
                    model.deleteFromRealm();
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Every row whose field is in values is removed, and an empty match removes nothing.
     */
    @Override
    public void deleteListByField(final String field, final String[] values) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<HDSActivityZoneModel> results = realm.where(HDSActivityZoneModel.class).in(field, values).findAll();
                results.deleteAllFromRealm();
            }
        });
    }

    @Override
    public void deleteListByFieldAsync(final String field, final String[] values, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<HDSActivityZoneModel> results = realm.where(HDSActivityZoneModel.class).in(field, values).findAll();
                results.deleteAllFromRealm();
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Rows ordered by sortOrder, smallest first, as detached copies. Returns null if the table is
     * empty.
     */
    public List<HDSActivityZoneModel> getAllActivityZoneForDashboard() {

        RealmResults<HDSActivityZoneModel> results = getRealm().where(HDSActivityZoneModel.class).findAllSorted("sortOrder", Sort.ASCENDING);
        if (results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        } else {
            return null;
        }
    }
    /**
     * Keeps rows whose az is true and whose sampleTypeId is one of the given ids. For example, ids
     * "1" and "2" match az-true rows with sampleTypeId "1" or "2". Returns null when none match.
     */
    public List<HDSActivityZoneModel> getSampleTypesByIds(String... sampleTypeId) {
        RealmResults<HDSActivityZoneModel> results = getRealm().where(HDSActivityZoneModel.class).equalTo("az",true).in("sampleTypeId", sampleTypeId).findAll();
        if (results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        } else {
            return null;
        }
    }
}
