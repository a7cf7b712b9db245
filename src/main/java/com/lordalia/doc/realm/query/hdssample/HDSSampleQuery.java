/*
 * Stores and reads HDSSampleModel rows in the Realm held by BaseQuery, and offers each insert,
 * read and delete as a blocking call and as an async twin that reports to an IQuery.IAsyncQuery
 * listener. Sync writes run in executeTransaction, which blocks the caller and rolls back on an
 * exception. Async writes run on a Realm background thread and hand success or the error back to
 * the listener. Reads hand back copies made with copyFromRealm, or a new model filled by update,
 * rather than the managed rows. An empty sync read returns null, while an empty async read answers
 * onSuccess with HDSSampleModel.nullObject().
 */
package com.lordalia.doc.realm.query.hdssample;

import com.lordalia.doc.realm.model.HDSSampleModel;
import com.lordalia.doc.realm.query.BaseQuery;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.bookmarks.IBookmarkQuery;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;

public class HDSSampleQuery extends BaseQuery implements IBookmarkQuery<HDSSampleModel> {

    /**
     * The Realm goes to BaseQuery and every method below reaches it through getRealm(). A Realm
     * instance may only be used on the thread that opened it, so the calls must stay on that
     * thread.
     */
    public HDSSampleQuery(Realm realm) {
        super(realm);
    }

    @Override
    public void insertOrUpdate(final HDSSampleModel model) {
        // Blocks until the write commits. If insertOrUpdate throws, executeTransaction cancels the
        // transaction and rethrows the exception to the caller.
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // insertOrUpdate writes the row without building a managed copy, and it overwrites
                // an existing row with the same primary key instead of failing on the duplicate.
                realm.insertOrUpdate(model);
            }
        });
    }

    @Override
    public void insertOrUpdateAsync(final HDSSampleModel model, final IQuery.IAsyncQuery listener) {
        // The transaction body runs on a background thread against its own Realm instance.
        // OnSuccess and OnError are delivered back on the calling thread, which therefore needs a
        // Looper.
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(model);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // A null listener is accepted: the write still happens and only the report is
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

    @Override
    public void insertList(final ArrayList<HDSSampleModel> list) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealm only inserts. When the model has a primary key, a key already
                // stored, or repeated within the list, makes it throw, and the rolled-back
                // transaction keeps nothing from the list.
                realm.copyToRealm(list);
            }
        });
    }

    @Override
    public void insertListAsync(final ArrayList<HDSSampleModel> list, final IQuery.IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Same insert-only rule as insertList; a failure reaches the listener through
                // onError instead of being thrown.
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
    public void insertOrUpdateList(final ArrayList<HDSSampleModel> list) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealmOrUpdate updates rows whose primary key already exists and inserts
                // the rest. For example, with keys 1 and 2 stored, a list holding 2 and 3 updates
                // 2, adds 3 and leaves 1 as it was.
                realm.copyToRealmOrUpdate(list);
            }
        });
    }

    @Override
    public void insertOrUpdateListAsync(final ArrayList<HDSSampleModel> list, final IQuery.IAsyncQuery listener) {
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
    public ArrayList<HDSSampleModel> getAll() {
        // copyFromRealm produces unmanaged copies, so the returned list stays readable after this
        // Realm closes and can be passed to other threads. Editing the copies does not change the
        // database.
        RealmResults<HDSSampleModel> results = getRealm().where(HDSSampleModel.class).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }
        // When no rows exist, callers get null, not an empty list.
        return null;
    }

    @Override
    public void getAllAsync(final IQuery.IAsyncQuery listener) {
        // The listener is removed on the first load, so each call answers once.
        getRealm().where(HDSSampleModel.class).findAllAsync().addChangeListener(new RealmChangeListener<RealmResults<HDSSampleModel>>() {
            @Override
            public void onChange(RealmResults<HDSSampleModel> element) {
                element.removeChangeListener(this);
                if (listener != null) {
                    if (element != null && element.size() > 0) {
                        // The rows are detached here on the calling thread, before the listener
                        // sees them.
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(element)));
                    } else {
                        // No match still counts as success. The listener gets the nullObject value
                        // in place of a list, so it has to tell the two results apart.
                        listener.onSuccess(HDSSampleModel.nullObject());
                    }
                }
            }
        });
    }

    @Override
    public HDSSampleModel getByFieldOne(String fieldName, String fieldValue) {
        // equalTo with a String value needs fieldName to name a String field of the model, and
        // only the first matching row is used.
        HDSSampleModel obj = getRealm().where(HDSSampleModel.class).equalTo(fieldName, fieldValue).findFirst();
        if (obj != null) {
            // The caller gets a new model filled through update, not the managed row obj.
            HDSSampleModel tmp = new HDSSampleModel();
            tmp.update(obj);
            return tmp;
        }
        return null;
    }

    @Override
    public void getByFieldOneAsync(String fieldName, String fieldValue, final IQuery.IAsyncQuery listener) {
        // findFirstAsync returns a placeholder object at once. Its fields can only be read after
        // the listener fires, once the background query has completed.
        HDSSampleModel realmObject = getRealm().where(HDSSampleModel.class).equalTo(fieldName, fieldValue).findFirstAsync();
        realmObject.addChangeListener(new RealmChangeListener<RealmModel>() {
            @Override
            public void onChange(RealmModel element) {
                // If no row matched, the loaded placeholder is invalid. This branch reports the
                // nullObject value instead of reading fields from it.
                if (!RealmObject.isValid(element)) {
                    if (listener != null) {
                        listener.onSuccess(HDSSampleModel.nullObject());
                    }
                    return;
                }
                HDSSampleModel tmp = new HDSSampleModel();
                tmp.update((HDSSampleModel) element);
                if (listener != null) {
                    listener.onSuccess(tmp);
                }
            }
        });
    }

    @Override
    public ArrayList<HDSSampleModel> getByField(String fieldName, String fieldValue) {
        // Works like getAll, narrowed to rows whose string field equals fieldValue, and it returns
        // null when nothing matches.
        RealmResults<HDSSampleModel> results = getRealm().where(HDSSampleModel.class).equalTo(fieldName, fieldValue).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }
        return null;
    }

    @Override
    public void getByFieldAsync(String fieldName, String fieldValue, final IQuery.IAsyncQuery<HDSSampleModel> listener) {
        getRealm().where(HDSSampleModel.class).equalTo(fieldName, fieldValue).findAllAsync().addChangeListener(new RealmChangeListener<RealmResults<HDSSampleModel>>() {
            @Override
            public void onChange(RealmResults<HDSSampleModel> element) {
                element.removeChangeListener(this);
                if (listener != null) {
                    if (element != null && element.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(element)));
                    } else {
                        listener.onSuccess(HDSSampleModel.nullObject());
                    }
                }
            }
        });
    }

    @Override
    public ArrayList<HDSSampleModel> getByField(String fieldName, String[] fieldValue) {
        // in() matches rows whose field equals any entry in the array. For example, {"a","b"}
        // returns every a-row and every b-row, and a repeated entry does not return a row twice.
        RealmResults<HDSSampleModel> results = getRealm().where(HDSSampleModel.class).in(fieldName, fieldValue).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }
        return null;
    }

    @Override
    public void getByFieldAsync(String fieldName, String[] fieldValue, final IQuery.IAsyncQuery<HDSSampleModel> listener) {
        getRealm().where(HDSSampleModel.class).in(fieldName, fieldValue).findAllAsync().addChangeListener(new RealmChangeListener<RealmResults<HDSSampleModel>>() {
            @Override
            public void onChange(RealmResults<HDSSampleModel> element) {
                element.removeChangeListener(this);
                if (listener != null) {
                    if (element != null && element.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(element)));
                    } else {
                        listener.onSuccess(HDSSampleModel.nullObject());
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
                // Removes every HDSSampleModel row in one transaction and leaves other model
                // classes untouched.
                realm.delete(HDSSampleModel.class);
            }
        });
    }

    @Override
    public void deleteAllAsync(final IQuery.IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(HDSSampleModel.class);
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
    public void deleteByField(final String fieldName, final String fieldValue) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the first match is deleted, so if three rows share fieldValue, two remain
                // afterwards. With no match, nothing changes and no error is raised.
                HDSSampleModel result = realm.where(HDSSampleModel.class).equalTo(fieldName, fieldValue).findFirst();
                if (result != null) {
                    result.deleteFromRealm();
                }
            }
        });
    }

    @Override
    public void deleteByFieldAsync(final String fieldName, final String fieldValue, final IQuery.IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The query uses the background realm parameter, not getRealm(), because the
                // instance behind getRealm() belongs to the calling thread.
                HDSSampleModel result = realm.where(HDSSampleModel.class).equalTo(fieldName, fieldValue).findFirst();
                if (result != null) {
                    result.deleteFromRealm();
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
    public void deleteListByField(final String fieldName, final String[] fieldValue) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // findAll over the in() query deletes every row whose value is in the array.
                realm.where(HDSSampleModel.class).in(fieldName, fieldValue).findAll().deleteAllFromRealm();
            }
        });
    }

    @Override
    public void deleteListByFieldAsync(final String fieldName, final String[] fieldValue, final IQuery.IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The same deletion as deleteListByField, run on the background instance, with any
                // failure sent to onError.
                realm.where(HDSSampleModel.class).in(fieldName, fieldValue).findAll().deleteAllFromRealm();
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
