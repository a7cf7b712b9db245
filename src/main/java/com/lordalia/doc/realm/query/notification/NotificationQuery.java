/*
 * Stores and reads NotificationModel rows through the Realm held by BaseQuery, pairing each
 * blocking operation with an asynchronous variant. Writes run inside executeTransaction or
 * executeTransactionAsync, whose OnSuccess and OnError callbacks are forwarded to the optional
 * IAsyncQuery listener. Blocking reads turn managed results into plain ArrayLists with
 * copyFromRealm. Async reads instead register a RealmChangeListener that delivers such a copy once
 * Realm has loaded the results. The only shared state is pendingResults, to which every async read
 * appends its pending result object.
 */
package com.lordalia.doc.realm.query.notification;

import com.lordalia.doc.realm.model.NotificationModel;
import com.lordalia.doc.realm.query.BaseQuery;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.ArrayList;

public class NotificationQuery extends BaseQuery implements INotificationQuery<NotificationModel> {

    // Strong references keep async queries and their listeners alive until results arrive.
    private final ArrayList<Object> pendingResults = new ArrayList<>();


    /**
     * Realm instances are confined to the thread that opened them, so the blocking methods and the
     * listener registrations below must run on that thread.
     */
    public NotificationQuery(Realm realm) {
        super(realm);
    }


    /**
     * Blocks until the write commits. insertOrUpdate replaces an existing row with the same
     * primary key instead of failing. An exception thrown inside execute cancels the transaction
     * and is rethrown to the caller.
     */
    @Override
    public void insertOrUpdate(final NotificationModel model) {
        this.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(model);
            }
        });
    }

    /**
     * Runs the same write on Realm's background thread and returns at once. A non-null listener
     * later gets onSuccess() or onError(error) on the calling thread's looper. A null listener
     * makes the write fire-and-forget.
     */
    @Override
    public void insertOrUpdateAsync(final NotificationModel model, final IAsyncQuery listener) {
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
     * copyToRealm inserts every element in one transaction. If NotificationModel declares a
     * primary key and any element's key already exists, the whole transaction is cancelled and
     * nothing from the list is stored.
     */
    @Override
    public void insertList(final ArrayList<NotificationModel> list) {
        this.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(list);
            }
        });
    }

    /**
     * Async form of insertList, so a duplicate-key failure reaches listener.onError rather than
     * the caller.
     */
    @Override
    public void insertListAsync(final ArrayList<NotificationModel> list, final IAsyncQuery listener) {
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
     * copyToRealmOrUpdate overwrites rows whose primary key matches and inserts the rest, so
     * sending the same list twice leaves one row per key. It requires NotificationModel to declare
     * a primary key.
     */
    @Override
    public void insertOrUpdateList(final ArrayList<NotificationModel> list) {
        this.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(list);
            }
        });
    }

    /**
     * Background variant of insertOrUpdateList, forwarding to the listener the same way
     * insertOrUpdateAsync does.
     */
    @Override
    public void insertOrUpdateListAsync(final ArrayList<NotificationModel> list, final IAsyncQuery listener) {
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
     * Returns detached copies that callers may keep or change without touching the stored rows.
     * With no rows this yields an empty list, not null, unlike getByField.
     */
    @Override
    public ArrayList<NotificationModel> getAll() {
        RealmResults<NotificationModel> results = this.getRealm()
                .where(NotificationModel.class).findAll();
        return new ArrayList<>(this.getRealm().copyFromRealm(results));
    }

    /**
     * Async queries need a Looper thread, and this call starts the query without blocking. Realm
     * calls onChange once the results load and again after any later commit that changes them,
     * because the listener is never removed. Zero rows deliver NotificationModel.nullObject()
     * instead of a list, so the listener must accept either shape.
     */
    @Override
    public void getAllAsync(final IAsyncQuery listener) {
        RealmResults<NotificationModel> all = this.getRealm()
                .where(NotificationModel.class)
                .findAllAsync();
        pendingResults.add(all);
        all.addChangeListener(new RealmChangeListener<RealmResults<NotificationModel>>() {
            @Override
            public void onChange(RealmResults<NotificationModel> element) {
                if (listener != null) {
                    if (element != null && element.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(element)));
                    } else {
                        listener.onSuccess(NotificationModel.nullObject()); // return empty object when no result found
                    }
                }
            }
        });
    }

    /**
     * Returns the managed row itself, or null when nothing matches. The row is live and only
     * usable on this Realm's thread while the Realm is open.
     */
    @Override
    public NotificationModel getByFieldOne(String field, String value) {
        return this.getRealm()
                .where(NotificationModel.class)
                .equalTo(field, value)
                .findFirst();
    }

    /**
     * Hands the managed find object to onSuccess, not a copy. When no row matched, the object ends
     * up not valid, so receivers check RealmObject.isValid before reading its fields.
     */
    @Override
    public void getByFieldOneAsync(String field, String value, final IAsyncQuery listener) {
        final NotificationModel find = this.getRealm()
                .where(NotificationModel.class)
                .equalTo(field, value)
                .findFirstAsync();
        pendingResults.add(find);

        find.addChangeListener(new RealmChangeListener<RealmModel>() {
            @Override
            public void onChange(RealmModel element) {
                if (listener != null) {
                    listener.onSuccess(find);
                }
            }
        });
    }

    /**
     * Copies every row whose field equals value. Returns null rather than an empty list when
     * nothing matches, so callers must null-check.
     */
    @Override
    public ArrayList<NotificationModel> getByField(String field, String value) {
        RealmResults<NotificationModel> find = this.getRealm()
                .where(NotificationModel.class)
                .equalTo(field, value)
                .findAll();
        if (find != null && find.size() > 0) {
            return new ArrayList<>(this.getRealm().copyFromRealm(find));
        } else
            return null;
    }

    /**
     * Same contract as getAllAsync: a list copy when rows match, otherwise nullObject(), with
     * possible repeat calls after later changes.
     */
    @Override
    public void getByFieldAsync(String field, String value, final IAsyncQuery<NotificationModel> listener) {
        RealmResults<NotificationModel> find = this.getRealm()
                .where(NotificationModel.class)
                .equalTo(field, value)
                .findAllAsync();
        pendingResults.add(find);
        find.addChangeListener(new RealmChangeListener<RealmResults<NotificationModel>>() {
            @Override
            public void onChange(RealmResults<NotificationModel> element) {
                if (listener != null) {
                    if (element != null && element.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(element)));
                    } else {
                        listener.onSuccess(NotificationModel.nullObject()); // return empty object when no result found
                    }
                }
            }
        });
    }

    /**
     * in() matches rows whose field equals any array entry; for example, value {"a","b"} selects
     * rows whose field is "a" or "b". Returns null when none match.
     */
    @Override
    public ArrayList<NotificationModel> getByField(String field, String[] value) {
        RealmResults<NotificationModel> find = this.getRealm()
                .where(NotificationModel.class)
                .in(field, value)
                .findAll();
        if (find != null && find.size() > 0) {
            return new ArrayList<>(this.getRealm().copyFromRealm(find));
        } else
            return null;
    }

    /**
     * Async counterpart of the array getByField, delivering results under the same listener rules
     * as getByFieldAsync.
     */
    @Override
    public void getByFieldAsync(String field, String[] value, final IAsyncQuery<NotificationModel> listener) {
        RealmResults<NotificationModel> find = this.getRealm()
                .where(NotificationModel.class)
                .in(field, value)
                .findAllAsync();
        pendingResults.add(find);
        find.addChangeListener(new RealmChangeListener<RealmResults<NotificationModel>>() {
            @Override
            public void onChange(RealmResults<NotificationModel> element) {
                if (listener != null) {
                    if (element != null && element.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(element)));
                    } else {
                        listener.onSuccess(NotificationModel.nullObject()); // return empty object when no result found
                    }
                }
            }
        });
    }

    /**
     * Removes every NotificationModel row in one blocking transaction.
     */
    @Override
    public void deleteAll() {
        this.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(NotificationModel.class);
            }
        });
    }

    /**
     * Background deleteAll; the listener is told of completion or of the thrown error.
     */
    @Override
    public void deleteAllAsync(final IAsyncQuery listener) {
        this.getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(NotificationModel.class);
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
     * Deletes at most one row, because findFirst takes only the first match. With three rows
     * sharing the value, two remain. No match leaves the data unchanged.
     */
    @Override
    public void deleteByField(final String field, final String value) {
        this.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                NotificationModel model = realm.where(NotificationModel.class)
                        .equalTo(field, value)
                        .findFirst();
                if (model != null)
                    model.deleteFromRealm();
            }
        });
    }

    /**
     * Overload for numeric fields, with the same first-match-only deletion as the String version.
     */
    public void deleteByField(final String field, final int value) {
        this.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                NotificationModel model = realm.where(NotificationModel.class)
                        .equalTo(field, value)
                        .findFirst();
                if (model != null)
                    model.deleteFromRealm();
            }
        });
    }

    /**
     * The lookup runs on the background Realm passed to execute, because managed objects from
     * getRealm() cannot be used on that thread. The listener gets onSuccess even when nothing
     * matched.
     */
    @Override
    public void deleteByFieldAsync(final String field, final String value, final IAsyncQuery listener) {
        this.getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                NotificationModel model = realm.where(NotificationModel.class)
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
     * Deletes one row: the first whose field equals any entry in value. For example, {"a","b"}
     * with rows for both removes only one row.
     */
    @Override
    public void deleteListByField(final String field, final String[] value) {
        this.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                NotificationModel model = realm.where(NotificationModel.class)
                        .in(field, value)
                        .findFirst();
                if (model != null)
                    model.deleteFromRealm();
            }
        });
    }

    /**
     * Background form of deleteListByField; it still removes at most one row and reports
     * completion through the listener.
     */
    @Override
    public void deleteListByFieldAsync(final String field, final String[] value, final IAsyncQuery listener) {
        this.getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                NotificationModel model = realm.where(NotificationModel.class)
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

    /**
     * Unlike deleteByField, this removes every matching row by calling deleteAllFromRealm on the
     * full result set inside the transaction.
     */
    public void deleteAllListByField(final String field, final String value) {
        this.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(NotificationModel.class)
                        .equalTo(field, value)
                        .findAll()
                        .deleteAllFromRealm();
            }
        });
    }

    /**
     * Returns copies of the rows whose slId matches and whose type is not 3, or null when none
     * qualify. findAll never returns null, so only the size check decides.
     */
    public ArrayList<NotificationModel> getReminderNotificationsOfCareProgram(String slId) {
        RealmResults<NotificationModel> find = this.getRealm()
                .where(NotificationModel.class)
                .equalTo("slId", slId)
                .notEqualTo("type", 3)
                .findAll();

        if (find.size() > 0) {
            return new ArrayList<>(this.getRealm().copyFromRealm(find));
        } else
            return null;


    }


}
