/*
 * Stores and fetches UserModel rows through the Realm from getRealm(). Each operation is offered
 * in two forms: blocking, on the caller's thread, and async, through Realm background transactions
 * or async queries with results sent to an IAsyncQuery listener. Read results are detached via
 * copyFromRealm or a new model filled by update, so callers never hold live rows. No match means
 * null from blocking reads and UserModel.nullObject() from async ones. Write errors surface as
 * thrown exceptions or as listener.onError.
 */
package com.lordalia.doc.realm.query.user;

import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.realm.query.BaseQuery;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * The Realm given to the constructor is passed to BaseQuery, and every method reaches it only
 * through getRealm(). Calls must stay on that Realm's thread, and the async ones need that thread
 * to have a Looper.
 */
public class UserQuery extends BaseQuery implements IUserQuery {

    public UserQuery(Realm realm) {
        super(realm);
    }

    /**
     * Lambda form of the blocking upsert: a row with the model's primary key is overwritten,
     * otherwise one is added. An exception rolls the transaction back and propagates to the
     * caller.
     */
    @Override
    public void insertOrUpdate(UserModel model) {

        getRealm().executeTransaction(realm -> realm.insertOrUpdate(model));
    }

    /**
     * Returns immediately; the upsert happens on a Realm background thread, and the outcome is
     * posted back to this thread through the listener.
     */
    @Override
    public void insertOrUpdateAsync(UserModel model, final IAsyncQuery listener) {

        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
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
     * New rows only. A primary key that is already stored, or repeated within the list, makes
     * copyToRealm throw and rolls the whole list back.
     */
    @Override
    public void insertList(ArrayList<UserModel> list) {

        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(list);
            }
        });
    }

    /**
     * Async insert of new rows; a key clash arrives as listener.onError and leaves the table
     * unchanged.
     */
    @Override
    public void insertListAsync(ArrayList<UserModel> list, final IAsyncQuery listener) {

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
     * Upserts the list in one blocking transaction. Existing keys are overwritten, and a key
     * repeated within the list keeps the later element's values.
     */
    @Override
    public void insertOrUpdateList(ArrayList<UserModel> list) {

        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(list);
            }
        });
    }

    /**
     * Background upsert of the list, with onSuccess after commit and onError after rollback.
     */
    @Override
    public void insertOrUpdateListAsync(ArrayList<UserModel> list, final IAsyncQuery listener) {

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
     * Detached copies of every user row, or null when the table is empty, never an empty list.
     */
    @Override
    public ArrayList<UserModel> getAll() {

        RealmResults<UserModel> results = getRealm().where(UserModel.class).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }

        return null;
    }

    /**
     * The change listener is never removed, so onSuccess runs when loading finishes and again
     * after each later change to the table. Each run sends either a fresh detached list or
     * nullObject().
     */
    @Override
    public void getAllAsync(final IAsyncQuery listener) {

        RealmResults<UserModel> results = getRealm().where(UserModel.class).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<UserModel>>() {
            @Override
            public void onChange(RealmResults<UserModel> userModels) {
                if (listener != null) {
                    if (userModels != null && userModels.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(userModels)));
                    } else {
                        listener.onSuccess(UserModel.nullObject());
                    }
                }
            }
        });
    }

    /**
     * First row whose string field equals value, returned as a new UserModel filled by update, or
     * null. An unknown or non-string field makes Realm throw IllegalArgumentException.
     */
    @Override
    public UserModel getByFieldOne(String field, String value) {

        UserModel model = getRealm().where(UserModel.class).equalTo(field, value).findFirst();
        if (model != null) {
            UserModel userModel = new UserModel();
            userModel.update(model);
            return userModel;
        }

        return null;
    }

    /**
     * The placeholder from findFirstAsync is only usable inside the listener, which fires once
     * loading finishes and again whenever that row changes.
     */
    @Override
    public void getByFieldOneAsync(String field, String value, final IAsyncQuery listener) {

        UserModel model = getRealm().where(UserModel.class).equalTo(field, value).findFirstAsync();
        model.addChangeListener(new RealmChangeListener<RealmModel>() {
            @Override
            public void onChange(RealmModel realmModel) {
                // An empty result is reported as nullObject(), as in the other async queries.
                if (!RealmObject.isValid(realmModel)) {
                    if (listener != null) {
                        listener.onSuccess(UserModel.nullObject());
                    }
                    return;
                }
                UserModel userModel = new UserModel();
                userModel.update((UserModel) realmModel);
                if (listener != null) {
                    listener.onSuccess(userModel);
                }
            }
        });
    }

    /**
     * Every row whose field equals value, detached; no match returns null, so callers check for
     * null rather than for size zero.
     */
    @Override
    public ArrayList<UserModel> getByField(String field, String value) {

        RealmResults<UserModel> results = getRealm().where(UserModel.class).equalTo(field, value).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }

        return null;
    }

    /**
     * Async lookup by one value; matches come back as a detached list, and no match comes back as
     * nullObject() through the same onSuccess.
     */
    @Override
    public void getByFieldAsync(String field, String value, final IAsyncQuery<UserModel> listener) {

        RealmResults<UserModel> results = getRealm().where(UserModel.class).equalTo(field, value).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<UserModel>>() {
            @Override
            public void onChange(RealmResults<UserModel> userModels) {
                if (listener != null) {
                    if (userModels != null && userModels.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(userModels)));
                    } else {
                        listener.onSuccess(UserModel.nullObject());
                    }
                }
            }
        });
    }

    /**
     * Rows whose field equals any element of values. For {"u1", "u2"}, both users are returned in
     * one detached list, or null if neither exists.
     */
    @Override
    public ArrayList<UserModel> getByField(String field, String[] values) {

        RealmResults<UserModel> results = getRealm().where(UserModel.class).in(field, values).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }

        return null;
    }

    /**
     * Async in-query; the listener stays registered, so it reports again as matching rows are
     * added, changed or removed.
     */
    @Override
    public void getByFieldAsync(String field, String[] values,final IAsyncQuery<UserModel> listener) {

        RealmResults<UserModel> results = getRealm().where(UserModel.class).in(field, values).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<UserModel>>() {
            @Override
            public void onChange(RealmResults<UserModel> userModels) {
                if (listener != null) {
                    if (userModels != null && userModels.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(userModels)));
                    } else {
                        listener.onSuccess(UserModel.nullObject());
                    }
                }
            }
        });
    }

    /**
     * Removes every UserModel row in one blocking transaction and leaves other classes alone.
     */
    @Override
    public void deleteAll() {

        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(UserModel.class);
            }
        });
    }

    /**
     * Clears the user table on the background thread and reports completion or the thrown error.
     */
    @Override
    public void deleteAllAsync(final IAsyncQuery listener) {

        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(UserModel.class);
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
     * Only the first row matching value is deleted. Two users with the same value need two calls,
     * or deleteListByField.
     */
    @Override
    public void deleteByField(String field, String value) {

        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                UserModel model = realm.where(UserModel.class).equalTo(field, value).findFirst();
                if (model != null) {
                    model.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Single-row delete in the background; a missing row still ends in onSuccess.
     */
    @Override
    public void deleteByFieldAsync(String field, String value, final IAsyncQuery listener) {

        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                UserModel model = realm.where(UserModel.class).equalTo(field, value).findFirst();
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

    @Override
    public void deleteListByField(String field, String[] values) {

        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Every row matching any of the values is deleted.
                RealmResults<UserModel> models = realm.where(UserModel.class).in(field, values).findAll();
                // findAll returns an empty result rather than null when nothing matches, so
                // deleting from it needs no check and is then a no-op.
                models.deleteAllFromRealm();
            }
        });
    }

    /**
     * Background bulk delete by several values, all inside one write.
     */
    @Override
    public void deleteListByFieldAsync(String field, String[] values, final IAsyncQuery listener) {

        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Every row matching any value is removed; zero matches still counts as success,
                // and the listener hears of it through onSuccess.
                RealmResults<UserModel> userModels = realm.where(UserModel.class).in(field, values).findAll();
                userModels.deleteAllFromRealm();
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
