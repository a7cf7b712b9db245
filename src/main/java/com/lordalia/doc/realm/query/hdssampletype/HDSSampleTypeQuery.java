/*
 * Stores and reads HDSSampleTypeModel rows in the Realm held by BaseQuery, with a blocking and an
 * async form of each insert, read and delete. Sync writes block the caller and roll back on an
 * exception. Async writes run on a Realm background thread and report to an optional
 * IQuery.IAsyncQuery listener on the calling thread. Reads return detached copies: an empty sync
 * read gives null, and an empty async read gives HDSSampleTypeModel.nullObject() through
 * onSuccess. Two extra reads keep only enabled, non-child sample types, one sorted by
 * snapshotCardOrder and one filtered by sampleTypeId.
 */
package com.lordalia.doc.realm.query.hdssampletype;

import com.lordalia.doc.realm.model.HDSSampleTypeModel;
import com.lordalia.doc.realm.query.BaseQuery;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.bookmarks.IBookmarkQuery;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class HDSSampleTypeQuery extends BaseQuery implements IBookmarkQuery<HDSSampleTypeModel> {

    /**
     * The Realm goes to BaseQuery, and every method reaches it through getRealm(), so the calls
     * must run on the thread that opened it.
     */
    public HDSSampleTypeQuery(Realm realm) {
        super(realm);
    }

    @Override
    public void insertOrUpdate(final HDSSampleTypeModel model) {
        // Blocks until the commit. An exception from the body cancels the transaction and is
        // rethrown to the caller.
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(model);
            }
        });
    }

    @Override
    public void insertOrUpdateAsync(final HDSSampleTypeModel model, final IQuery.IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Runs on the background instance. A stored row with the same primary key is
                // overwritten rather than rejected.
                realm.insertOrUpdate(model);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // A null listener is allowed: the write still runs and only the report is dropped.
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
    public void insertList(final ArrayList<HDSSampleTypeModel> list) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealm never merges. When the model has a primary key, a duplicate key
                // makes it throw and the whole list is rolled back.
                realm.copyToRealm(list);
            }
        });
    }

    @Override
    public void insertListAsync(final ArrayList<HDSSampleTypeModel> list, final IQuery.IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Same insert-only rule as insertList; the error arrives through onError on the
                // calling thread instead of being thrown.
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
    public void insertOrUpdateList(final ArrayList<HDSSampleTypeModel> list) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Existing keys are updated and new ones inserted. For example, with keys 1 and 2
                // stored, the list 2 and 3 updates 2, adds 3 and keeps 1.
                realm.copyToRealmOrUpdate(list);
            }
        });
    }

    @Override
    public void insertOrUpdateListAsync(final ArrayList<HDSSampleTypeModel> list, final IQuery.IAsyncQuery listener) {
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
    public ArrayList<HDSSampleTypeModel> getAll() {
        // findAll yields an empty result rather than null when nothing is stored, so size() alone
        // chooses between the copied list and null.
        RealmResults<HDSSampleTypeModel> results = getRealm().where(HDSSampleTypeModel.class).findAll();
        if (results.size() > 0) {
            // copyFromRealm detaches the rows, so the list outlives the Realm and changes to it
            // are not saved.
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }
        return null;
    }

    @Override
    public void getAllAsync(final IQuery.IAsyncQuery listener) {
        // findAllAsync returns a results object that has not loaded yet. The rows are read only
        // inside onChange, after the background query completes.
        getRealm().where(HDSSampleTypeModel.class).findAllAsync().addChangeListener(new RealmChangeListener<RealmResults<HDSSampleTypeModel>>() {
            @Override
            public void onChange(RealmResults<HDSSampleTypeModel> element) {
                if (listener != null) {
                    if (element != null && element.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(element)));
                    } else {
                        // An empty result is still reported as success, carrying the nullObject
                        // value instead of a list.
                        listener.onSuccess(HDSSampleTypeModel.nullObject());
                    }
                }
            }
        });
    }

    @Override
    public HDSSampleTypeModel getByFieldOne(String fieldName, String fieldValue) {
        // Takes only the first row whose string field equals fieldValue, and returns null when
        // there is none.
        HDSSampleTypeModel results = getRealm().where(HDSSampleTypeModel.class).equalTo(fieldName, fieldValue).findFirst();
        if (results != null) {
            // The caller receives a new model filled through update instead of the managed row.
            HDSSampleTypeModel tmp = new HDSSampleTypeModel();
            tmp.update(results);
            return tmp;
        }
        return null;
    }

    @Override
    public void getByFieldOneAsync(String fieldName, String fieldValue, final IQuery.IAsyncQuery listener) {
        // findFirstAsync returns a placeholder at once, and its fields become readable only when
        // the listener fires.
        HDSSampleTypeModel realmObject = getRealm().where(HDSSampleTypeModel.class).equalTo(fieldName, fieldValue).findFirstAsync();
        realmObject.addChangeListener(new RealmChangeListener<RealmModel>() {
            @Override
            public void onChange(RealmModel element) {
                // When no row matched, the loaded placeholder is invalid, so it is reported as the
                // nullObject value and its fields are never read.
                if (!((HDSSampleTypeModel) element).isValid()) {
                    if (listener != null) {
                        listener.onSuccess(HDSSampleTypeModel.nullObject());
                    }
                    return;
                }
                HDSSampleTypeModel tmp = new HDSSampleTypeModel();
                // The cast holds because the query was built on HDSSampleTypeModel.
                tmp.update((HDSSampleTypeModel) element);
                if (listener != null) {
                    listener.onSuccess(tmp);
                }
            }
        });
    }

    @Override
    public ArrayList<HDSSampleTypeModel> getByField(String fieldName, String fieldValue) {
        RealmResults<HDSSampleTypeModel> results = getRealm().where(HDSSampleTypeModel.class).equalTo(fieldName, fieldValue).findAll();
        // An empty match gives null, never an empty list.
        if (results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }
        return null;
    }

    @Override
    public void getByFieldAsync(String fieldName, String fieldValue, final IQuery.IAsyncQuery<HDSSampleTypeModel> listener) {
        getRealm().where(HDSSampleTypeModel.class).equalTo(fieldName, fieldValue).findAllAsync().addChangeListener(new RealmChangeListener<RealmResults<HDSSampleTypeModel>>() {
            @Override
            public void onChange(RealmResults<HDSSampleTypeModel> element) {
                if (listener != null) {
                    if (element != null && element.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(element)));
                    } else {
                        listener.onSuccess(HDSSampleTypeModel.nullObject());
                    }
                }
            }
        });
    }

    @Override
    public ArrayList<HDSSampleTypeModel> getByField(String fieldName, String[] fieldValue) {
        // in() matches any entry in the array. For example, {"x","y"} returns all x-rows and all
        // y-rows, each row once even if an entry repeats.
        RealmResults<HDSSampleTypeModel> results = getRealm().where(HDSSampleTypeModel.class).in(fieldName, fieldValue).findAll();
        if (results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }
        return null;
    }

    @Override
    public void getByFieldAsync(String fieldName, String[] fieldValue, final IQuery.IAsyncQuery<HDSSampleTypeModel> listener) {
        getRealm().where(HDSSampleTypeModel.class).in(fieldName, fieldValue).findAllAsync().addChangeListener(new RealmChangeListener<RealmResults<HDSSampleTypeModel>>() {
            @Override
            public void onChange(RealmResults<HDSSampleTypeModel> element) {
                if (listener != null) {
                    if (element != null && element.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(element)));
                    } else {
                        listener.onSuccess(HDSSampleTypeModel.nullObject());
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
                // Deletes every HDSSampleTypeModel row at once; rows of other classes stay.
                realm.delete(HDSSampleTypeModel.class);
            }
        });
    }

    @Override
    public void deleteAllAsync(final IQuery.IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(HDSSampleTypeModel.class);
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
                // Only the first match is removed, so rows that share fieldValue survive after it.
                // With no match, nothing happens.
                HDSSampleTypeModel result = realm.where(HDSSampleTypeModel.class).equalTo(fieldName, fieldValue).findFirst();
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
                // Uses the realm parameter because the body runs on the background thread, where
                // getRealm() must not be touched.
                HDSSampleTypeModel result = realm.where(HDSSampleTypeModel.class).equalTo(fieldName, fieldValue).findFirst();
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
                // Every row whose value is in the array is removed.
                RealmResults<HDSSampleTypeModel> results = realm.where(HDSSampleTypeModel.class).in(fieldName, fieldValue).findAll();
                // An empty result deletes nothing and raises no error.
                results.deleteAllFromRealm();
            }
        });
    }

    @Override
    public void deleteListByFieldAsync(final String fieldName, final String[] fieldValue, final IQuery.IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The same in() deletion as deleteListByField, run on the background instance and
                // reported to the listener.
                RealmResults<HDSSampleTypeModel> results = realm.where(HDSSampleTypeModel.class).in(fieldName, fieldValue).findAll();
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
     * Keeps enabled, non-child sample types and orders them by snapshotCardOrder from lowest to
     * highest, so orders 3, 1, 2 come back as 1, 2, 3. The field names are string literals, so
     * renaming those model fields needs matching edits here.
     */
    public List<HDSSampleTypeModel> getAllHealthSampleTypeForDashboard() {
        RealmResults<HDSSampleTypeModel> results =  getRealm().where(HDSSampleTypeModel.class).
                equalTo("enabled", true).
                equalTo("isChildSampleType", false)
                .findAllSorted("snapshotCardOrder", Sort.ASCENDING);
        // Returns null, not an empty list, when no type qualifies.
        if (results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }
        return null;
    }

    /**
     * Keeps only enabled, non-child types whose sampleTypeId is among ids. An id naming a disabled
     * or child type is dropped, so the result can be shorter than ids. No sort is applied, so the
     * order does not follow the order of ids.
     */
    public List<HDSSampleTypeModel> getSampleTypesByIds(String... ids) {
        RealmResults<HDSSampleTypeModel> results =  getRealm().where(HDSSampleTypeModel.class).
                equalTo("enabled", true).
                equalTo("isChildSampleType", false)
                .in("sampleTypeId", ids)
                .findAll();
        if (results.size() > 0) {
            // Detached copies, so callers can keep the list after the Realm closes.
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }
        return null;
    }
}
