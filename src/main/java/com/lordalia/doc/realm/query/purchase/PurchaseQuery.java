/*
 * Reads and writes PurchaseModel objects in the Realm handed to the constructor, which BaseQuery
 * keeps and returns from getRealm(). Each write has a blocking form, run as one transaction on the
 * calling thread, and an Async form. The Async form runs the same body in a background transaction
 * and reports the outcome to an optional listener through onSuccess or onError. Reads hand back
 * copies detached from the Realm, taken with copyFromRealm or built through update, so callers can
 * keep them after the Realm changes. Blocking reads return null when nothing matches, while async
 * reads pass PurchaseModel.nullObject() to the listener instead.
 */
package com.lordalia.doc.realm.query.purchase;

import com.lordalia.doc.realm.model.PurchaseModel;
import com.lordalia.doc.realm.query.BaseQuery;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

public class PurchaseQuery extends BaseQuery implements IPurchaseQuery<PurchaseModel> {

    /**
     * Hands the Realm to BaseQuery; every method here reaches it again through getRealm(), so all
     * calls share that one instance and its thread.
     */
    public PurchaseQuery(Realm realm) {
        super(realm);
    }

    @Override
    public void insertOrUpdate(final PurchaseModel model) {
        // executeTransaction begins a write, runs the body and commits, so the call blocks until
        // the object is stored. If the body throws, the write is cancelled and the exception
        // reaches the caller.
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // insertOrUpdate stores the object without returning a managed copy; a stored
                // object with the same primary key is overwritten rather than duplicated.
                realm.insertOrUpdate(model);
            }
        });
    }

    @Override
    public void insertOrUpdateAsync(final PurchaseModel model, final IAsyncQuery listener) {
        // The body runs on a Realm background thread with its own Realm instance, which is why
        // every async body writes through its realm parameter and not getRealm(). The method
        // returns before the write happens.
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(model);
            }
        }, new Realm.Transaction.OnSuccess() {
            // OnSuccess and OnError come back on the calling thread once the background write
            // commits or fails; with a null listener the outcome is not reported anywhere.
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

    @Override
    public void insertList(final ArrayList<PurchaseModel> list) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealm adds each element as a new object instead of merging with stored
                // ones, unlike copyToRealmOrUpdate in insertOrUpdateList. The whole list is one
                // transaction, so if any element fails none of them are kept.
                realm.copyToRealm(list);
            }
        });
    }

    @Override
    public void insertListAsync(final ArrayList<PurchaseModel> list, final IAsyncQuery listener) {
        // Same write as insertList, done in a background transaction with the outcome passed to
        // the listener.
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

    @Override
    public void insertOrUpdateList(final ArrayList<PurchaseModel> list) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealmOrUpdate matches each element by primary key, updating stored objects
                // and adding the rest, all in one transaction.
                realm.copyToRealmOrUpdate(list);
            }
        });
    }

    @Override
    public void insertOrUpdateListAsync(final ArrayList<PurchaseModel> list, final IAsyncQuery listener) {
        // Background form of insertOrUpdateList; the listener hears onSuccess after commit or
        // onError with the failure.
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

    @Override
    public ArrayList<PurchaseModel> getAll() {
        // findAll runs synchronously on the calling thread; copyFromRealm then detaches every row
        // into plain objects, wrapped in a new ArrayList the caller may change freely.
        RealmResults<PurchaseModel> results = getRealm().where(PurchaseModel.class).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        } else {
            // An empty table yields null rather than an empty list, so callers must null-check the
            // result.
            return null;
        }
    }

    @Override
    public void getAllAsync(final IAsyncQuery listener) {
        // findAllAsync returns at once with results not yet loaded. The change listener fires when
        // the query finishes and again whenever later writes change the set, so the listener may
        // receive onSuccess more than once. Async queries need a thread with a Looper.
        RealmResults<PurchaseModel> results = getRealm().where(PurchaseModel.class).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<PurchaseModel>>() {
            @Override
            public void onChange(RealmResults<PurchaseModel> results) {
                if (listener != null) {
                    if (results != null && results.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(results)));
                    } else {
                        // With no rows the listener gets PurchaseModel.nullObject() in place of a
                        // list, unlike the null that getAll returns.
                        listener.onSuccess(PurchaseModel.nullObject());
                    }
                }
            }
        });
    }

    @Override
    public PurchaseModel getByFieldOne(String fieldName, String fieldValue) {
        // equalTo compares a String field, so fieldName must name an existing String field of
        // PurchaseModel or Realm throws.
        PurchaseModel realmObj = getRealm().where(PurchaseModel.class).equalTo(fieldName, fieldValue).findFirst();
        if (realmObj != null) {
            // Builds a fresh PurchaseModel and fills it from the managed match through update, so
            // the caller holds an object not bound to the Realm.
            PurchaseModel model = new PurchaseModel();
            model.update(realmObj);
            return model;
        } else {
            return null;
        }
    }

    @Override
    public void getByFieldOneAsync(String fieldName, String fieldValue, final IAsyncQuery listener) {
        // findFirstAsync returns a placeholder at once. Its listener runs after the query loads
        // and again on later changes to that object, each time copying it into a new PurchaseModel
        // through update.
        PurchaseModel realmObj = getRealm().where(PurchaseModel.class).equalTo(fieldName, fieldValue).findFirstAsync();
        realmObj.addChangeListener(new RealmChangeListener<PurchaseModel>() {
            @Override
            public void onChange(PurchaseModel realmModel) {
                PurchaseModel model = new PurchaseModel();
                model.update(realmModel);
                if (listener != null) {
                    listener.onSuccess(model);
                }
            }
        });
    }

    @Override
    public ArrayList<PurchaseModel> getByField(String fieldName, String fieldValue) {
        // Same null-on-empty rule as getAll, applied to rows whose field equals fieldValue.
        RealmResults<PurchaseModel> results = getRealm().where(PurchaseModel.class).equalTo(fieldName, fieldValue).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        } else {
            return null;
        }
    }

    @Override
    public void getByFieldAsync(String fieldName, String fieldValue, final IAsyncQuery<PurchaseModel> listener) {
        // Async form of the single-value getByField; repeated calls follow the change-listener
        // rule of getAllAsync.
        RealmResults<PurchaseModel> results = getRealm().where(PurchaseModel.class).equalTo(fieldName, fieldValue).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<PurchaseModel>>() {
            @Override
            public void onChange(RealmResults<PurchaseModel> results) {
                if (listener != null) {
                    if (results != null && results.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(results)));
                    } else {
                        listener.onSuccess(PurchaseModel.nullObject());
                    }
                }
            }
        });
    }

    @Override
    public ArrayList<PurchaseModel> getByField(String fieldName, String[] fieldValues) {
        // in matches rows whose field equals any entry of fieldValues. For example, values {"a",
        // "b"} select rows whose field is "a" or "b".
        RealmResults<PurchaseModel> results = getRealm().where(PurchaseModel.class).in(fieldName, fieldValues).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        } else {
            return null;
        }
    }

    @Override
    public void getByFieldAsync(String fieldName, String[] fieldValues, final IAsyncQuery<PurchaseModel> listener) {
        // Async form of the array overload; empty matches reach the listener as nullObject().
        RealmResults<PurchaseModel> results = getRealm().where(PurchaseModel.class).in(fieldName, fieldValues).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<PurchaseModel>>() {
            @Override
            public void onChange(RealmResults<PurchaseModel> results) {
                if (listener != null) {
                    if (results != null && results.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(results)));
                    } else {
                        listener.onSuccess(PurchaseModel.nullObject());
                    }
                }
            }
        });
    }

    @Override
    public void deleteAll() {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // delete(Class) removes every PurchaseModel object in one transaction and leaves
                // other model classes untouched.
                realm.delete(PurchaseModel.class);
            }
        });
    }

    @Override
    public void deleteAllAsync(final IAsyncQuery listener) {
        // Background clear of the PurchaseModel table, reported through the listener.
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(PurchaseModel.class);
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

    @Override
    public void deleteByField(final String field, final String value) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The lookup runs on the transaction's realm; the first object whose field equals
                // value is removed, and nothing happens when none matches.
                PurchaseModel realmObj = realm.where(PurchaseModel.class).equalTo(field, value).findFirst();
                if (realmObj != null) {
                    realmObj.deleteFromRealm();
                }
            }
        });
    }

    @Override
    public void deleteByFieldAsync(final String field, final String value, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Same lookup and delete as deleteByField, on the background realm.
                PurchaseModel realmObj = realm.where(PurchaseModel.class).equalTo(field, value).findFirst();
                if (realmObj != null) {
                    realmObj.deleteFromRealm();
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

    @Override
    public void deleteListByField(final String field, final String[] values) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Takes the first object whose field matches any entry of values and deletes it if
                // one exists.
                PurchaseModel realmObj = realm.where(PurchaseModel.class).in(field, values).findFirst();
                if (realmObj != null) {
                    realmObj.deleteFromRealm();
                }
            }
        });
    }

    @Override
    public void deleteListByFieldAsync(final String field, final String[] values, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Background form of deleteListByField with the same lookup.
                PurchaseModel realmObj = realm.where(PurchaseModel.class).in(field, values).findFirst();
                if (realmObj != null) {
                    realmObj.deleteFromRealm();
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
}
