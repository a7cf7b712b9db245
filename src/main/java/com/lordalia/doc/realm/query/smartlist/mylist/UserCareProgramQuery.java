/*
 * Reads and writes UserCareProgramModel objects in the Realm given to the constructor and kept by
 * BaseQuery behind getRealm(). Every write has a blocking form, committed as one transaction on
 * the calling thread, and an Async form. The Async form runs the same body on a background Realm
 * and tells an optional listener onSuccess or onError. Reads detach results through copyFromRealm
 * or update so callers hold plain objects. Blocking reads return null on no match, while async
 * reads send UserCareProgramModel.nullObject(). Two extra lookups match on fixed field names: one
 * matches userId with id, the other providerId while excluding one id.
 */
package com.lordalia.doc.realm.query.smartlist.mylist;

import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.realm.query.BaseQuery;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

public class UserCareProgramQuery extends BaseQuery implements IUserCareProgramQuery<UserCareProgramModel> {

    /**
     * Stores the Realm in BaseQuery; all methods here use that single instance through getRealm(),
     * so they must run on the thread that owns it.
     */
    public UserCareProgramQuery(Realm realm) {
        super(realm);
    }

    @Override
    public void insertOrUpdate(final UserCareProgramModel model) {
        // Blocks until the transaction commits; if the body throws, executeTransaction cancels the
        // write and rethrows to the caller.
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // insertOrUpdate writes without returning a managed object, replacing any stored
                // object with the same primary key.
                realm.insertOrUpdate(model);
            }
        });
    }

    @Override
    public void insertOrUpdateAsync(final UserCareProgramModel model, final IAsyncQuery listener) {
        // The body runs later on a background thread with a separate Realm, so it must use the
        // realm parameter; this method returns before anything is written.
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(model);
            }
        }, new Realm.Transaction.OnSuccess() {
            // Success and error callbacks arrive on the calling thread after the background commit
            // or failure; a null listener means the result is not passed on.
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
    public void insertList(final ArrayList<UserCareProgramModel> list) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealm creates new objects for every element instead of merging, in
                // contrast to insertOrUpdateList. One failing element cancels the whole
                // transaction, so none are stored.
                realm.copyToRealm(list);
            }
        });
    }

    @Override
    public void insertListAsync(final ArrayList<UserCareProgramModel> list, final IAsyncQuery listener) {
        // Same write as insertList on a background thread, reporting to the listener.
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
    public void insertOrUpdateList(final ArrayList<UserCareProgramModel> list) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealmOrUpdate updates elements whose primary key is already stored and
                // adds the others, within one transaction.
                realm.copyToRealmOrUpdate(list);
            }
        });
    }

    @Override
    public void insertOrUpdateListAsync(final ArrayList<UserCareProgramModel> list, final IAsyncQuery listener) {
        // Background form of insertOrUpdateList with the outcome sent to the listener.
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
    public ArrayList<UserCareProgramModel> getAll() {
        // Synchronous query; copyFromRealm turns every managed row into a plain object, and a new
        // ArrayList holds them.
        RealmResults<UserCareProgramModel> results = getRealm().where(UserCareProgramModel.class).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        } else {
            // No rows gives null, not an empty list.
            return null;
        }
    }

    @Override
    public void getAllAsync(final IAsyncQuery listener) {
        // findAllAsync returns unloaded results immediately. The listener runs once loading
        // completes and again after any later write that changes the set, so onSuccess can fire
        // many times. This needs a Looper thread.
        RealmResults<UserCareProgramModel> results = getRealm().where(UserCareProgramModel.class).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<UserCareProgramModel>>() {
            @Override
            public void onChange(RealmResults<UserCareProgramModel> results) {
                if (listener != null) {
                    if (results != null && results.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(results)));
                    } else {
                        // An empty result reaches the listener as
                        // UserCareProgramModel.nullObject() rather than null.
                        listener.onSuccess(UserCareProgramModel.nullObject());
                    }
                }
            }
        });
    }

    @Override
    public UserCareProgramModel getByFieldOne(String fieldName, String fieldValue) {
        // fieldName must be an existing String field of UserCareProgramModel, or equalTo throws.
        UserCareProgramModel realmObj = getRealm().where(UserCareProgramModel.class).equalTo(fieldName, fieldValue).findFirst();
        if (realmObj != null) {
            // A new UserCareProgramModel is filled from the managed match through update, giving
            // the caller an object independent of the Realm.
            UserCareProgramModel model = new UserCareProgramModel();
            model.update(realmObj);
            return model;
        } else {
            return null;
        }
    }

    @Override
    public void getByFieldOneAsync(String fieldName, String fieldValue, final IAsyncQuery listener) {
        // findFirstAsync gives back a placeholder at once. The listener copies the loaded object
        // through update each time it loads or later changes.
        UserCareProgramModel realmObj = getRealm().where(UserCareProgramModel.class).equalTo(fieldName, fieldValue).findFirstAsync();
        realmObj.addChangeListener(new RealmChangeListener<UserCareProgramModel>() {
            @Override
            public void onChange(UserCareProgramModel realmModel) {
                UserCareProgramModel model = new UserCareProgramModel();
                model.update(realmModel);
                if (listener != null) {
                    listener.onSuccess(model);
                }
            }
        });
    }

    @Override
    public ArrayList<UserCareProgramModel> getByField(String fieldName, String fieldValue) {
        // Rows whose field equals fieldValue, copied out; null when there are none.
        RealmResults<UserCareProgramModel> results = getRealm().where(UserCareProgramModel.class).equalTo(fieldName, fieldValue).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        } else {
            return null;
        }
    }

    @Override
    public void getByFieldAsync(String fieldName, String fieldValue, final IAsyncQuery<UserCareProgramModel> listener) {
        // Async form of the single-value getByField, following the same repeat-notification rule
        // as getAllAsync.
        RealmResults<UserCareProgramModel> results = getRealm().where(UserCareProgramModel.class).equalTo(fieldName, fieldValue).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<UserCareProgramModel>>() {
            @Override
            public void onChange(RealmResults<UserCareProgramModel> results) {
                if (listener != null) {
                    if (results != null && results.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(results)));
                    } else {
                        listener.onSuccess(UserCareProgramModel.nullObject());
                    }
                }
            }
        });
    }

    @Override
    public ArrayList<UserCareProgramModel> getByField(String fieldName, String[] fieldValues) {
        // in selects rows whose field equals any entry of fieldValues. For example, {"x", "y"}
        // matches rows holding "x" or "y".
        RealmResults<UserCareProgramModel> results = getRealm().where(UserCareProgramModel.class).in(fieldName, fieldValues).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        } else {
            return null;
        }
    }

    @Override
    public void getByFieldAsync(String fieldName, String[] fieldValues, final IAsyncQuery<UserCareProgramModel> listener) {
        // Async form of the array overload; empty matches become nullObject().
        RealmResults<UserCareProgramModel> results = getRealm().where(UserCareProgramModel.class).in(fieldName, fieldValues).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<UserCareProgramModel>>() {
            @Override
            public void onChange(RealmResults<UserCareProgramModel> results) {
                if (listener != null) {
                    if (results != null && results.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(results)));
                    } else {
                        listener.onSuccess(UserCareProgramModel.nullObject());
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
                // Removes every UserCareProgramModel object in one transaction; other classes stay
                // as they are.
                realm.delete(UserCareProgramModel.class);
            }
        });
    }

    @Override
    public void deleteAllAsync(final IAsyncQuery listener) {
        // Background clear of all UserCareProgramModel objects, reported through the listener.
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(UserCareProgramModel.class);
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
                // Queried on the transaction's realm; the first match is deleted and no match
                // leaves the table unchanged.
                UserCareProgramModel realmObj = realm.where(UserCareProgramModel.class).equalTo(field, value).findFirst();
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
                // Same lookup and delete as deleteByField, done on the background realm.
                UserCareProgramModel realmObj = realm.where(UserCareProgramModel.class).equalTo(field, value).findFirst();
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
                // Finds the first object whose field matches any entry of values and deletes it if
                // present.
                UserCareProgramModel realmObj = realm.where(UserCareProgramModel.class).in(field, values).findFirst();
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
                UserCareProgramModel realmObj = realm.where(UserCareProgramModel.class).in(field, values).findFirst();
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

    // Custom functions

    public UserCareProgramModel getUserCareProgramOfUserById(String userId, String id) {
        // Both equalTo conditions must hold: the object's userId equals userId and its id equals
        // id. The match is copied through update into a new object, or null comes back when none
        // exists.
        UserCareProgramModel realmObj = getRealm().where(UserCareProgramModel.class).equalTo("userId", userId).equalTo("id", id).findFirst();
        if (realmObj != null) {
            UserCareProgramModel model = new UserCareProgramModel();
            model.update(realmObj);
            return model;
        } else {
            return null;
        }
    }

    public ArrayList<UserCareProgramModel> getChildCareProgramsList(String providerId, String id) {
        // Selects every object with the given providerId except the one whose id equals id. For
        // example, providerId "p" and id "1" return all "p" rows but "1", as detached copies.
        RealmResults<UserCareProgramModel> results = getRealm().where(UserCareProgramModel.class).equalTo("providerId", providerId).notEqualTo("id", id).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        } else {
            // Null when no other object shares the providerId, matching the null-on-empty rule of
            // the other blocking reads.
            return null;
        }
    }
}
