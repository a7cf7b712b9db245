/*
 * Stores and reads ProviderModel rows through the Realm from BaseQuery, offering a blocking and an
 * asynchronous form of most operations. Writes run in executeTransaction or
 * executeTransactionAsync and forward OnSuccess and OnError to an optional IAsyncQuery listener.
 * List reads return copyFromRealm copies. Single-row reads return a new ProviderModel filled by
 * update from the managed match instead of the managed row. Async reads attach a
 * RealmChangeListener to the pending result, and empty outcomes are delivered as
 * ProviderModel.nullObject().
 */
package com.lordalia.doc.realm.query.provider;

import com.lordalia.doc.realm.model.ProviderModel;
import com.lordalia.doc.realm.query.BaseQuery;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;

public class ProviderQuery extends BaseQuery implements IProviderQuery {


    public ProviderQuery(Realm realm) {
        super(realm);
    }


    /**
     * contains() does case-sensitive substring matching on providerPageTitle; for example, value
     * "care" matches "Home care". The first match is passed to update on a new ProviderModel, and
     * that instance is returned. null means nothing matched.
     */
    @Override
    public ProviderModel getByContainTitle(String value) {
        ProviderModel providerModel = this.getRealm()
                .where(ProviderModel.class)
                .contains("providerPageTitle", value)
                .findFirst();

        if (providerModel != null) {
            ProviderModel live = new ProviderModel();
            live.update(providerModel);
            return live;
        }

        return null;
    }


    /**
     * The async first-row result calls onChange once it loads. The element is then copied into a
     * new ProviderModel before it reaches the listener; the other branch sends nullObject(). The
     * listener stays attached, so later changes to the row can call it again.
     */
    @Override
    public void getByContainTitleAsync(String value, final IAsyncQuery listener) {
        ProviderModel find = this.getRealm()
                .where(ProviderModel.class)
                .contains("providerPageTitle", value)
                .findFirstAsync();
        find.addChangeListener(new RealmChangeListener<RealmModel>() {
            @Override
            public void onChange(RealmModel element) {

                if (listener != null) {
                    if (element != null) {
                        ProviderModel providerModel = (ProviderModel) element;
                        ProviderModel live = new ProviderModel();
                        live.update(providerModel);
                        listener.onSuccess(live);
                    } else {
                        listener.onSuccess(ProviderModel.nullObject()); // return empty object when no result found
                    }
                }
            }
        });
    }


    /**
     * Blocking upsert keyed on ProviderModel's primary key. An exception inside execute cancels
     * the write and propagates to the caller.
     */
    @Override
    public void insertOrUpdate(final ProviderModel model) {
        this.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(model);
            }
        });
    }

    /**
     * Returns immediately. The listener is told on the calling thread when the background
     * transaction commits or fails.
     */
    @Override
    public void insertOrUpdateAsync(final ProviderModel model, final IAsyncQuery listener) {
        this.getRealm().executeTransactionAsync(new Realm.Transaction() {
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
     * copyToRealm adds all elements in one transaction. If ProviderModel declares a primary key, a
     * duplicate key aborts the whole batch.
     */
    @Override
    public void insertList(final ArrayList<ProviderModel> list) {
        this.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(list);
            }
        });
    }

    /**
     * Async insertList, so failures reach listener.onError instead of being thrown.
     */
    @Override
    public void insertListAsync(final ArrayList<ProviderModel> list, final IAsyncQuery listener) {
        this.getRealm().executeTransactionAsync(new Realm.Transaction() {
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
     * Upserts each element by primary key, so repeating the same list leaves one row per key.
     */
    @Override
    public void insertOrUpdateList(final ArrayList<ProviderModel> list) {
        this.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(list);
            }
        });
    }

    /**
     * Background insertOrUpdateList with the usual listener forwarding.
     */
    @Override
    public void insertOrUpdateListAsync(final ArrayList<ProviderModel> list, final IAsyncQuery listener) {
        this.getRealm().executeTransactionAsync(new Realm.Transaction() {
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
     * Returns detached copies of every row, or null when the table is empty. Unlike
     * NotificationQuery.getAll, callers must handle null here.
     */
    @Override
    public ArrayList<ProviderModel> getAll() {
        RealmResults<ProviderModel> results = this.getRealm()
                .where(ProviderModel.class)
                .findAll();

        if (results != null && results.size() > 0) {
            return new ArrayList<>(this.getRealm().copyFromRealm(results));
        }
        return null;

    }

    /**
     * Delivers a list copy when rows exist and nullObject() when the table is empty, so the
     * listener must accept either shape.
     */
    @Override
    public void getAllAsync(final IAsyncQuery listener) {
        RealmResults<ProviderModel> all = this.getRealm()
                .where(ProviderModel.class)
                .findAllAsync();
        all.addChangeListener(new RealmChangeListener<RealmResults<ProviderModel>>() {
            @Override
            public void onChange(RealmResults<ProviderModel> element) {
                // Detaching before delivery makes this a one-shot callback: only the first load
                // reaches the listener, and later commits do not call it again.
                element.removeChangeListener(this);
                if (listener != null) {
                    if (element != null && element.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(element)));
                    } else {
                        listener.onSuccess(ProviderModel.nullObject()); // return empty object when no result found
                    }
                }
            }
        });
    }

    /**
     * Exact match on field. Returns a new ProviderModel filled by update from the first match
     * instead of the managed row, or null when nothing matches.
     */
    @Override
    public ProviderModel getByFieldOne(String field, String value) {
        ProviderModel providerModel = this.getRealm()
                .where(ProviderModel.class)
                .equalTo(field, value)
                .findFirst();

        if (providerModel != null) {
            ProviderModel live = new ProviderModel();
            live.update(providerModel);
            return live;
        }

        return null;
    }


    /**
     * RealmObject.isValid tells a loaded match apart from an empty result. An async findFirst with
     * no match ends up invalid, and reading its fields would throw, so nullObject() is sent
     * instead.
     */
    @Override
    public void getByFieldOneAsync(String field, String value, final IAsyncQuery listener) {
        ProviderModel find = this.getRealm()
                .where(ProviderModel.class)
                .equalTo(field, value)
                .findFirstAsync();

        find.addChangeListener(new RealmChangeListener<RealmModel>() {
            @Override
            public void onChange(RealmModel element) {
                if (!RealmObject.isValid(element)) {
                    if (listener != null) {
                        listener.onSuccess(ProviderModel.nullObject()); // return empty object when no result found
                    }
                    return;
                }
                ProviderModel providerModel = (ProviderModel) element;
                ProviderModel live = new ProviderModel();
                live.update(providerModel);
                if (listener != null) {
                    listener.onSuccess(live);
                }
            }
        });
    }

    /**
     * Copies all rows whose field equals value; returns null when none match.
     */
    @Override
    public ArrayList<ProviderModel> getByField(String field, String value) {
        RealmResults<ProviderModel> find = this.getRealm()
                .where(ProviderModel.class)
                .equalTo(field, value)
                .findAll();
        if (find != null && find.size() > 0) {
            return new ArrayList<>(this.getRealm().copyFromRealm(find));
        }
        else
            return null;
    }

    /**
     * A single async load delivered as a list copy, or nullObject() when empty. The listener is
     * not removed, so later changes can call it again.
     */
    @Override
    public void getByFieldAsync(String field, String value, final IAsyncQuery<ProviderModel> listener) {
        RealmResults<ProviderModel> find = this.getRealm()
                .where(ProviderModel.class)
                .equalTo(field, value)
                .findAllAsync();
        find.addChangeListener(new RealmChangeListener<RealmResults<ProviderModel>>() {
            @Override
            public void onChange(RealmResults<ProviderModel> element) {
                if (listener != null) {
                    if (element != null && element.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(element)));
                    } else {
                        listener.onSuccess(ProviderModel.nullObject()); // return empty object when no result found
                    }
                }
            }
        });
    }

    /**
     * in() accepts any of the given values; for example, {"x","y"} returns rows whose field is "x"
     * or "y". Returns null when none match.
     */
    @Override
    public ArrayList<ProviderModel> getByField(String field, String[] value) {
        RealmResults<ProviderModel> find = this.getRealm()
                .where(ProviderModel.class)
                .in(field, value)
                .findAll();
        if (find != null && find.size() > 0) {
            return new ArrayList<>(this.getRealm().copyFromRealm(find));
        }
        else
            return null;
    }

    /**
     * Async array lookup with the same delivery rules as getByFieldAsync.
     */
    @Override
    public void getByFieldAsync(String field, String[] value, final IAsyncQuery<ProviderModel> listener) {
        RealmResults<ProviderModel> find = this.getRealm()
                .where(ProviderModel.class)
                .in(field, value)
                .findAllAsync();
        find.addChangeListener(new RealmChangeListener<RealmResults<ProviderModel>>() {
            @Override
            public void onChange(RealmResults<ProviderModel> element) {
                if (listener != null) {
                    if (element != null && element.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(element)));
                    } else {
                        listener.onSuccess(ProviderModel.nullObject()); // return empty object when no result found
                    }
                }
            }
        });
    }

    /**
     * Clears the whole ProviderModel table in one blocking transaction.
     */
    @Override
    public void deleteAll() {
        this.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(ProviderModel.class);
            }
        });
    }

    /**
     * Background deleteAll that reports completion or the error through the listener.
     */
    @Override
    public void deleteAllAsync(final IAsyncQuery listener) {
        this.getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(ProviderModel.class);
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
     * Removes only the first matching row. With no match the transaction commits with nothing
     * changed.
     */
    @Override
    public void deleteByField(final String field, final String value) {
        this.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ProviderModel model = realm.where(ProviderModel.class)
                        .equalTo(field, value)
                        .findFirst();
                if (model != null)
                    model.deleteFromRealm();
            }
        });
    }

    /**
     * The query runs on the background Realm handed to execute, because managed objects cannot
     * cross threads. onSuccess follows even if nothing was deleted.
     */
    @Override
    public void deleteByFieldAsync(final String field, final String value, final IAsyncQuery listener) {
        this.getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ProviderModel model = realm.where(ProviderModel.class)
                        .equalTo(field, value)
                        .findFirst();
                if (model != null)
                    model.deleteFromRealm();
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
     * Deletes one row, the first whose field equals any array entry. For example, {"x","y"} with
     * rows for both removes just one.
     */
    @Override
    public void deleteListByField(final String field, final String[] value) {
        this.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ProviderModel model = realm.where(ProviderModel.class)
                        .in(field, value)
                        .findFirst();
                if (model != null)
                    model.deleteFromRealm();
            }
        });
    }

    /**
     * Background deleteListByField; at most one row is removed before the listener is notified.
     */
    @Override
    public void deleteListByFieldAsync(final String field, final String[] value, final IAsyncQuery listener) {
        this.getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ProviderModel model = realm.where(ProviderModel.class)
                        .in(field, value)
                        .findFirst();
                if (model != null)
                    model.deleteFromRealm();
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
