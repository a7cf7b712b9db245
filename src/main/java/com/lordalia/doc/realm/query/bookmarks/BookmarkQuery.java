/*
 * Reads, writes and deletes BookmarkModel rows through the Realm held by BaseQuery. Each blocking
 * method runs its work inside executeTransaction on the caller's thread. Each Async twin uses
 * executeTransactionAsync or an async query and forwards the outcome to an optional IAsyncQuery
 * listener, skipping the call when the listener is null. Blocking reads return null when nothing
 * matches, while async reads report BookmarkModel.nullObject() through onSuccess. The async reads
 * attach change listeners, so a listener can be called again after later commits that change the
 * matching rows.
 */
package com.lordalia.doc.realm.query.bookmarks;

import com.lordalia.doc.realm.model.BookmarkModel;
import com.lordalia.doc.realm.query.BaseQuery;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

public class BookmarkQuery extends BaseQuery implements IBookmarkQuery<BookmarkModel> {


    //Constructor
    public BookmarkQuery(Realm realm) {
        super(realm);
    }

    @Override
    public void insertOrUpdate(final BookmarkModel model) {
        // executeTransaction commits when execute returns; if execute throws, the transaction is
        // cancelled and the exception reaches the caller.
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // insertOrUpdate overwrites a stored row with the same primary key or adds a new
                // one.
                realm.insertOrUpdate(model);
            }
        });
    }

    @Override
    public void insertOrUpdateAsync(final BookmarkModel model, final IAsyncQuery listener) {
        // execute runs on a background thread with that thread's own Realm, so the work must use
        // the parameter and not getRealm(); the success and error callbacks come back on the
        // calling thread.
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(model);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // With a null listener the write still happens; only the notification is dropped.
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
    public void insertList(final ArrayList<BookmarkModel> list) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Unlike copyToRealmOrUpdate, copyToRealm does not overwrite: a duplicate primary
                // key throws, the transaction is cancelled, and no element of the list is kept.
                realm.copyToRealm(list);
            }
        });
    }

    @Override
    public void insertListAsync(final ArrayList<BookmarkModel> list, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Here a duplicate primary key reaches the caller as listener.onError instead of
                // an exception, and the whole list is still rolled back.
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
    public void insertOrUpdateList(final ArrayList<BookmarkModel> list) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Rows whose primary key already exists are overwritten and the rest are added,
                // all in one commit.
                realm.copyToRealmOrUpdate(list);
            }
        });
    }

    @Override
    public void insertOrUpdateListAsync(final ArrayList<BookmarkModel> list, final IAsyncQuery listener) {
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
    public ArrayList<BookmarkModel> getAll() {
        RealmResults<BookmarkModel> results = getRealm().where(BookmarkModel.class).findAll();
        // An empty result gives null rather than an empty list, so callers must check for null.
        if (results != null && results.size() > 0) {
            // copyFromRealm builds unmanaged copies, so the returned list is not tied to the Realm
            // or its thread.
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }
        return null;
    }

    @Override
    public void getAllAsync(final IAsyncQuery listener) {
        // findAllAsync returns at once; the listener fires when the background query finishes and
        // again after each commit that alters the result.
        getRealm().where(BookmarkModel.class).findAllAsync()
                .addChangeListener(new RealmChangeListener<RealmResults<BookmarkModel>>() {
                    @Override
                    public void onChange(RealmResults<BookmarkModel> newData) {
                        if (listener != null) {
                            if (newData != null && newData.size() > 0) {
                                listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(newData)));
                            } else {
                                // An empty result is reported as a success carrying
                                // BookmarkModel.nullObject(), not as an empty list or an error.
                                listener.onSuccess(BookmarkModel.nullObject());
                            }
                        }
                    }
                });
    }

    @Override
    public BookmarkModel getByFieldOne(String key, String value) {
        // key is a field name of BookmarkModel, matched against value as a String; findFirst
        // returns null when no row matches.
        BookmarkModel model = getRealm().where(BookmarkModel.class)
                .equalTo(key, value)
                .findFirst();
        if (model != null) {
            // The caller gets a new BookmarkModel filled by update(model), not the managed row
            // that findFirst returned.
            BookmarkModel newData = new BookmarkModel();
            newData.update(model);
            return newData;
        }
        return null;
    }

    @Override
    public void getByFieldOneAsync(String key, String value, final IAsyncQuery listener) {
        // findFirstAsync hands back a placeholder object at once, and the real row arrives later
        // through the change listener.
        getRealm().where(BookmarkModel.class)
                .equalTo(key, value)
                .findFirstAsync()
                .addChangeListener(new RealmChangeListener<BookmarkModel>() {
                    @Override
                    public void onChange(BookmarkModel model) {
                        // The async findFirst first reports an object that may hold no row, so
                        // unloaded objects are skipped and a missing match reports nullObject().
                        if (!model.isLoaded()) {
                            return;
                        }
                        // An object that was loaded but is not valid means there is no matching
                        // row; this also happens if the matched row is later deleted.
                        if (!model.isValid()) {
                            if (listener != null) {
                                listener.onSuccess(BookmarkModel.nullObject());
                            }
                            return;
                        }
                        // Each later change to the matched row triggers the listener again with a
                        // freshly filled BookmarkModel.
                        BookmarkModel newData = new BookmarkModel();
                        newData.update(model);
                        if (listener != null) {
                            listener.onSuccess(newData);
                        }
                    }
                });
    }

    @Override
    public ArrayList<BookmarkModel> getByField(String key, String value) {
        // Returns every row whose field equals value, with the same null-on-empty rule as getAll.
        RealmResults<BookmarkModel> results = getRealm().where(BookmarkModel.class)
                .equalTo(key, value)
                .findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }
        return null;
    }

    @Override
    public void getByFieldAsync(String key, String value, final IAsyncQuery<BookmarkModel> listener) {
        // Async form of the single-value lookup; an empty result is again reported as
        // nullObject().
        getRealm().where(BookmarkModel.class)
                .equalTo(key, value)
                .findAllAsync()
                .addChangeListener(new RealmChangeListener<RealmResults<BookmarkModel>>() {
                    @Override
                    public void onChange(RealmResults<BookmarkModel> newData) {
                        if (listener != null) {
                            if (newData != null && newData.size() > 0) {
                                listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(newData)));
                            } else {
                                listener.onSuccess(BookmarkModel.nullObject());
                            }
                        }
                    }
                });
    }

    @Override
    public ArrayList<BookmarkModel> getByField(String key, String[] values) {
        // in(key, values) matches rows whose field equals any entry; for values {"a", "b"}, rows
        // holding "a" or "b" are returned.
        RealmResults<BookmarkModel> results = getRealm().where(BookmarkModel.class)
                .in(key, values)
                .findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }
        return null;
    }

    @Override
    public void getByFieldAsync(String key, String[] values, final IAsyncQuery<BookmarkModel> listener) {
        // Like the blocking version, this matches any of the values, and the listener fires again
        // whenever the matching set changes.
        getRealm().where(BookmarkModel.class)
                .in(key, values)
                .findAllAsync()
                .addChangeListener(new RealmChangeListener<RealmResults<BookmarkModel>>() {
                    @Override
                    public void onChange(RealmResults<BookmarkModel> newData) {
                        if (listener != null) {
                            if (newData != null && newData.size() > 0) {
                                listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(newData)));
                            } else {
                                listener.onSuccess(BookmarkModel.nullObject());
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
                // delete(BookmarkModel.class) removes every bookmark row in one commit and leaves
                // other classes untouched.
                realm.delete(BookmarkModel.class);
            }
        });
    }

    @Override
    public void deleteAllAsync(final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(BookmarkModel.class);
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
    public void deleteByField(final String key, final String value) {
        // key and value are final so the anonymous Transaction can capture them.
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the first match is removed; to delete every row with one value, pass a
                // one-element array to deleteListByField.
                BookmarkModel model = realm.where(BookmarkModel.class)
                        .equalTo(key, value)
                        .findFirst();
                if (model != null) {
                    // deleteFromRealm needs an open write transaction, which is why the lookup
                    // runs on the transaction's realm.
                    model.deleteFromRealm();
                }
            }
        });
    }

    @Override
    public void deleteByFieldAsync(final String key, final String value, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The query must use the background thread's realm, because objects obtained
                // through getRealm() cannot be used on that thread.
                BookmarkModel model = realm.where(BookmarkModel.class)
                        .equalTo(key, value)
                        .findFirst();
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
    public void deleteListByField(final String key, final String[] values) {
        // All matching rows go in one commit, so a failure partway leaves every row in place.
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Every row whose field matches any of the values is deleted.
                realm.where(BookmarkModel.class)
                        .in(key, values)
                        .findAll()
                        .deleteAllFromRealm();
            }
        });
    }

    @Override
    public void deleteListByFieldAsync(final String key, final String[] values, final IAsyncQuery listener) {
        // If the query or the deletion throws, the transaction is rolled back and the error
        // reaches listener.onError.
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Like the blocking version, this deletes every row that matches any value.
                realm.where(BookmarkModel.class)
                        .in(key, values)
                        .findAll()
                        .deleteAllFromRealm();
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
