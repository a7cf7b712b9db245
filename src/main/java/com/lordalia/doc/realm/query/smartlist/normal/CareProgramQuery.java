/*
 * Reads and writes CareProgramModel rows in the Realm returned by the base class's getRealm().
 * Each operation has two forms. The blocking form runs on the caller's thread and returns or
 * throws directly. The async form hands the same work to a Realm background transaction or async
 * query and reports through an IAsyncQuery listener. Reads never hand out managed rows: lists go
 * through copyFromRealm, and single rows are filled into a new model by update. Blocking reads
 * return null when nothing matches, while async reads report CareProgramModel.nullObject()
 * instead.
 */
package com.lordalia.doc.realm.query.smartlist.normal;

import com.lordalia.doc.realm.model.CareProgramModel;
import com.lordalia.doc.realm.query.BaseQuery;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Keeps no fields of its own, and every method reaches the database through getRealm(). Realm
 * instances are confined to the thread that opened them, so calls must come from that thread.
 */
public class CareProgramQuery extends BaseQuery implements ICareProgramQuery<CareProgramModel> {

    public CareProgramQuery(Realm realm) {
        super(realm);
    }

    /**
     * Blocking upsert. insertOrUpdate adds a new row or overwrites the row with the same primary
     * key, which Realm needs the model class to declare. If it throws, executeTransaction rolls
     * the write back and rethrows to the caller.
     */
    @Override
    public void insertOrUpdate(CareProgramModel model) {

        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(model);
            }
        });
    }

    /**
     * Same write as insertOrUpdate, but executeTransactionAsync runs it on a Realm background
     * thread and posts success or error back to the calling thread, which therefore needs a
     * Looper. The method returns before the write happens, and the RealmAsyncTask it gets back is
     * not kept, so the write cannot be cancelled from here.
     */
    @Override
    public void insertOrUpdateAsync(CareProgramModel model, final IAsyncQuery listener) {

        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(model);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // A null listener is allowed: the write still happens and only the callback is
                // skipped.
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
     * copyToRealm adds every element as a new row in one transaction. If an element's primary key
     * already exists, or two elements share one, the call throws and the whole transaction rolls
     * back. So a list of three whose second element clashes stores none of them.
     */
    @Override
    public void insertList(ArrayList<CareProgramModel> list) {

        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(list);
            }
        });
    }

    /**
     * Async form of insertList: a primary-key clash reaches listener.onError instead of being
     * thrown, and nothing from the list is kept.
     */
    @Override
    public void insertListAsync(ArrayList<CareProgramModel> list, final IAsyncQuery listener) {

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
     * copyToRealmOrUpdate inserts new keys and overwrites existing ones, so repeated keys are not
     * an error. When two elements in the list share a key, the one later in the list is what ends
     * up stored.
     */
    @Override
    public void insertOrUpdateList(ArrayList<CareProgramModel> list) {

        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(list);
            }
        });
    }

    /**
     * Background version of insertOrUpdateList. The listener gets onSuccess once the whole list is
     * committed, or onError with the thrown cause after rollback.
     */
    @Override
    public void insertOrUpdateListAsync(ArrayList<CareProgramModel> list, final IAsyncQuery listener) {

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
     * Copies every row into detached objects via copyFromRealm, so the list stays usable after the
     * Realm changes or closes. An empty table yields null rather than an empty list, so callers
     * must null-check.
     */
    @Override
    public ArrayList<CareProgramModel> getAll() {

        RealmResults<CareProgramModel> results = getRealm().where(CareProgramModel.class).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }

        return null;
    }

    /**
     * findAllAsync returns at once with unloaded results. The listener fires on the calling thread
     * when the query finishes, and again on each later change to the table because it is never
     * removed, so listener.onSuccess can run many times.
     */
    @Override
    public void getAllAsync(final IAsyncQuery listener) {

        RealmResults<CareProgramModel> results = getRealm().where(CareProgramModel.class).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<CareProgramModel>>() {
            @Override
            public void onChange(RealmResults<CareProgramModel> careProgramModels) {
                if (listener != null) {
                    if (careProgramModels != null && careProgramModels.size() > 0) {
                        // The copy is made on the looper thread and is detached, so the resulting
                        // list can be handed to other threads.
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(careProgramModels)));
                    } else {
                        // The empty case goes through onSuccess with nullObject(), not onError, so
                        // listeners must tell it apart from real data themselves.
                        listener.onSuccess(CareProgramModel.nullObject());
                    }
                }
            }
        });
    }

    /**
     * Matches the first row whose field equals value; field must name a string column, or Realm
     * throws IllegalArgumentException. The result is a new instance filled by update(model) rather
     * than the managed row, or null when nothing matches.
     */
    @Override
    public CareProgramModel getByFieldOne(String field, String value) {

        CareProgramModel model = getRealm().where(CareProgramModel.class).equalTo(field, value).findFirst();
        if (model != null) {
            CareProgramModel careProgramModel = new CareProgramModel();
            careProgramModel.update(model);
            return careProgramModel;
        }

        return null;
    }

    @Override
    public void getByFieldOneAsync(String field, String value, final IAsyncQuery listener) {

        // findFirstAsync hands back a placeholder at once, and its fields cannot be read until the
        // listener below has fired after loading.
        CareProgramModel model = getRealm().where(CareProgramModel.class).equalTo(field, value).findFirstAsync();
        // The listener stays attached, so later changes to the found row run it again and deliver
        // a fresh copy each time.
        model.addChangeListener(new RealmChangeListener<RealmModel>() {
            @Override
            public void onChange(RealmModel realmModel) {
                // When no row matched, Realm hands back an invalid object; that case is reported
                // with nullObject() like the other async lookups.
                if (!RealmObject.isValid(realmModel)) {
                    if (listener != null) {
                        listener.onSuccess(CareProgramModel.nullObject());
                    }
                    return;
                }
                CareProgramModel careProgramModel = new CareProgramModel();
                careProgramModel.update((CareProgramModel) realmModel);
                if (listener != null) {
                    listener.onSuccess(careProgramModel);
                }
            }
        });
    }

    /**
     * All rows whose field equals value, as detached copies. For value "x" with two matching rows
     * the list has size two; no match gives null.
     */
    @Override
    public ArrayList<CareProgramModel> getByField(String field, String value) {

        RealmResults<CareProgramModel> results = getRealm().where(CareProgramModel.class).equalTo(field, value).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }

        return null;
    }

    /**
     * Async counterpart of getByField. The listener is typed here, but the empty case still sends
     * nullObject(), and later changes to matching rows call it again.
     */
    @Override
    public void getByFieldAsync(String field, String value, final IAsyncQuery<CareProgramModel> listener) {

        RealmResults<CareProgramModel> results = getRealm().where(CareProgramModel.class).equalTo(field, value).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<CareProgramModel>>() {
            @Override
            public void onChange(RealmResults<CareProgramModel> careProgramModels) {
                if (listener != null) {
                    if (careProgramModels != null && careProgramModels.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(careProgramModels)));
                    } else {
                        listener.onSuccess(CareProgramModel.nullObject());
                    }
                }
            }
        });
    }

    /**
     * in(field, values) matches rows whose field equals any element. For values {"a", "b"}, rows
     * holding "a" and rows holding "b" come back together in one detached list, or null when none
     * match.
     */
    @Override
    public ArrayList<CareProgramModel> getByField(String field, String[] values) {

        RealmResults<CareProgramModel> results = getRealm().where(CareProgramModel.class).in(field, values).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }

        return null;
    }

    /**
     * Async in-query with the same result rules as getAllAsync: copies on a hit, nullObject() on
     * none, and repeated calls as the data changes.
     */
    @Override
    public void getByFieldAsync(String field, String[] values,final IAsyncQuery<CareProgramModel> listener) {

        RealmResults<CareProgramModel> results = getRealm().where(CareProgramModel.class).in(field, values).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<CareProgramModel>>() {
            @Override
            public void onChange(RealmResults<CareProgramModel> careProgramModels) {
                if (listener != null) {
                    if (careProgramModels != null && careProgramModels.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(careProgramModels)));
                    } else {
                        listener.onSuccess(CareProgramModel.nullObject());
                    }
                }
            }
        });
    }

    /**
     * realm.delete(CareProgramModel.class) clears every row of this model class in one blocking
     * transaction; other model classes are untouched.
     */
    @Override
    public void deleteAll() {

        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(CareProgramModel.class);
            }
        });
    }

    /**
     * Background clear of the whole table; listener.onSuccess fires once the delete has committed.
     */
    @Override
    public void deleteAllAsync(final IAsyncQuery listener) {

        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(CareProgramModel.class);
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
     * Deletes only the first matching row, not all: with three rows sharing value, two remain
     * after the call. No match is a no-op. The query runs on the transaction's realm so that the
     * row can be deleted inside the write.
     */
    @Override
    public void deleteByField(String field, String value) {

        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                CareProgramModel model = realm.where(CareProgramModel.class).equalTo(field, value).findFirst();
                if (model != null) {
                    model.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Same single-row delete as deleteByField, done on the background thread. onSuccess still
     * fires when nothing matched, because a missing row is not an error.
     */
    @Override
    public void deleteByFieldAsync(String field, String value, final IAsyncQuery listener) {

        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                CareProgramModel model = realm.where(CareProgramModel.class).equalTo(field, value).findFirst();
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
     * Blocking bulk delete across a set of values, unlike deleteByField, which stops at one row.
     */
    @Override
    public void deleteListByField(String field, String[] values) {

        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Every row matching any of the values is deleted.
                RealmResults<CareProgramModel> model = realm.where(CareProgramModel.class).in(field, values).findAll();
                if (model != null) {
                    model.deleteAllFromRealm();
                }
            }
        });
    }

    /**
     * Background form of deleteListByField; an empty match set still ends in onSuccess, and a
     * failure during the write ends in onError after rollback.
     */
    @Override
    public void deleteListByFieldAsync(String field, String[] values, final IAsyncQuery listener) {

        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Every row matching any of the values is deleted, as in deleteListByField.
                RealmResults<CareProgramModel> model = realm.where(CareProgramModel.class).in(field, values).findAll();
                if (model != null) {
                    model.deleteAllFromRealm();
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
