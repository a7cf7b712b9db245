/*
 * Stores, reads and deletes DocumentHostingModel rows through the Realm handed to the constructor
 * and reached via getRealm(). Each write has a blocking form run with executeTransaction and an
 * async form run with executeTransactionAsync, whose success or error goes to an optional
 * IAsyncQuery listener. Reads hand back detached objects, made with copyFromRealm or update,
 * rather than managed rows. Synchronous reads return null when nothing matches, while async reads
 * pass nullObject() to the listener instead. Field-based queries and deletes name the field as a
 * string and match it with equalTo or in.
 */
package com.lordalia.doc.realm.query.dochostingpdf;

import com.lordalia.doc.realm.model.DocumentHostingModel;
import com.lordalia.doc.realm.query.BaseQuery;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;

public class DocHostingPdfQuery extends BaseQuery implements IDocHostingPdfQuery<DocumentHostingModel>{

    /**
     * Realm instances work only on the thread that opened them, so every method here that calls
     * getRealm() must run on that thread.
     */
    public DocHostingPdfQuery(Realm realm) {
        super(realm);
    }

    /**
     * Blocking upsert of one model; if the write throws, Realm cancels the transaction and the
     * exception reaches the caller. insertOrUpdate returns nothing, so the caller's object stays
     * unmanaged.
     */
    @Override
    public void insertOrUpdate(final DocumentHostingModel model) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(model);
            }
        });
    }

    /**
     * The write runs on a Realm background thread, and the success and error callbacks come back
     * on the calling thread, which needs a Looper to receive them. With a null listener the
     * outcome is dropped.
     */
    @Override
    public void insertOrUpdateAsync(final DocumentHostingModel model, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Uses the realm argument rather than getRealm(), because the async transaction
                // supplies a background-thread instance and the outer one may not be touched
                // there.
                realm.insertOrUpdate(model);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if(listener != null) {
                    listener.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if(listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * copyToRealm inserts and never overwrites. For a model with a primary key, a list holding an
     * id that is already stored makes execute throw, and nothing from the list is committed.
     */
    @Override
    public void insertList(final ArrayList<DocumentHostingModel> list) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(list);
            }
        });
    }

    /**
     * A duplicate-key failure like the one insertList throws reaches the listener through onError
     * here.
     */
    @Override
    public void insertListAsync(final ArrayList<DocumentHostingModel> list, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(list);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if(listener != null) {
                    listener.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if(listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * copyToRealmOrUpdate replaces rows whose primary key matches and inserts the rest. For
     * example, stored ids 1 and 2 plus a list with ids 2 and 3 leave ids 1, 2 (replaced) and 3.
     */
    @Override
    public void insertOrUpdateList(final ArrayList<DocumentHostingModel> list) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(list);
            }
        });
    }

    @Override
    public void insertOrUpdateListAsync(final ArrayList<DocumentHostingModel> list, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(list);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if(listener != null) {
                    listener.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if(listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Returns null, not an empty list, when the table has no rows. copyFromRealm detaches the
     * rows, so the caller can keep them after the Realm changes or closes.
     */
    @Override
    public ArrayList<DocumentHostingModel> getAll() {
        RealmResults<DocumentHostingModel> results = (RealmResults<DocumentHostingModel>)getRealm().where(DocumentHostingModel.class).findAll();
        if(results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }else{
            return null;
        }
    }

    /**
     * The query runs in the background. The change listener fires when the results load and stays
     * registered, so onSuccess can run again each time rows of this class change. An empty result
     * is reported as nullObject().
     */
    @Override
    public void getAllAsync(final IAsyncQuery listener) {
        RealmResults<DocumentHostingModel> results;

        results = (RealmResults) getRealm().where(DocumentHostingModel.class).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<DocumentHostingModel>>() {
            @Override
            public void onChange(RealmResults<DocumentHostingModel> realmResults) {
                if(listener != null){
                    if(realmResults != null && realmResults.size() > 0) {
                        // The copy is made on the thread that started the query, which is also the
                        // thread that owns the delivered managed results.
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(realmResults)));
                    }else{
                        listener.onSuccess(DocumentHostingModel.nullObject());
                    }
                }
            }
        });
    }

    /**
     * findFirst yields the first row whose field equals value, or null. The row is copied into a
     * fresh DocumentHostingModel through update, so the caller never holds the managed object.
     */
    @Override
    public DocumentHostingModel getByFieldOne(String field, String value) {
        DocumentHostingModel model = DocumentHostingModel.class.cast(getRealm().where(DocumentHostingModel.class).equalTo(field, value).findFirst());
        if(model != null) {
            DocumentHostingModel dataObject = new DocumentHostingModel();
            dataObject.update(model);
            return dataObject;
        }else{
            return null;
        }
    }

    /**
     * findFirstAsync returns at once with an object whose data arrive later. The listener runs
     * when the query finishes and again when that row changes.
     */
    @Override
    public void getByFieldOneAsync(String field, String value, final IAsyncQuery listener) {
        DocumentHostingModel model = DocumentHostingModel.class.cast(getRealm().where(DocumentHostingModel.class).equalTo(field, value).findFirstAsync());
        model.addChangeListener(new RealmChangeListener<RealmModel>() {
            @Override
            public void onChange(RealmModel element) {
                // Like the list queries, a missing or deleted row is reported as nullObject().
                if(!RealmObject.isValid(element)){
                    if(listener != null){
                        listener.onSuccess(DocumentHostingModel.nullObject());
                    }
                    return;
                }
                DocumentHostingModel dataObject = new DocumentHostingModel();
                dataObject.update((DocumentHostingModel) element);
                if(listener != null){
                    listener.onSuccess(dataObject);
                }
            }
        });
    }

    /**
     * Same contract as getAll, restricted to rows whose field equals value.
     */
    @Override
    public ArrayList<DocumentHostingModel> getByField(String field, String value) {
        RealmResults<DocumentHostingModel> results = (RealmResults<DocumentHostingModel>) getRealm().where(DocumentHostingModel.class).equalTo(field, value).findAll();
        if(results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }else{
            return null;
        }
    }

    /**
     * Behaves like getAllAsync: the listener stays attached, and an empty match gives
     * nullObject().
     */
    @Override
    public void getByFieldAsync(String field, String value, final IAsyncQuery<DocumentHostingModel> listener) {
        RealmResults<DocumentHostingModel> results = (RealmResults<DocumentHostingModel>)getRealm().where(DocumentHostingModel.class).equalTo(field, value).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<DocumentHostingModel>>() {
            @Override
            public void onChange(RealmResults<DocumentHostingModel> realmResults) {
                if (listener != null) {
                    if(realmResults != null && realmResults.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(realmResults)));
                    }else{
                        listener.onSuccess(DocumentHostingModel.nullObject());
                    }
                }
            }
        });
    }

    /**
     * in matches rows whose field equals any entry of values. For example, {"a","b"} returns rows
     * with "a" or "b", and {"a","a"} returns each "a" row once.
     */
    @Override
    public ArrayList<DocumentHostingModel> getByField(String field, String[] values) {
        RealmResults<DocumentHostingModel> results = (RealmResults<DocumentHostingModel>)getRealm().where(DocumentHostingModel.class).in(field, values).findAll();
        if(results != null && results.size() > 0) {
            return new ArrayList<>(getRealm().copyFromRealm(results));
        }else{
            return null;
        }
    }

    @Override
    public void getByFieldAsync(String field, String[] values, final IAsyncQuery<DocumentHostingModel> listener) {
        RealmResults<DocumentHostingModel> results = (RealmResults<DocumentHostingModel>)getRealm().where(DocumentHostingModel.class).in(field, values).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<DocumentHostingModel>>() {
            @Override
            public void onChange(RealmResults<DocumentHostingModel> realmResults) {
                if (listener != null) {
                    if(realmResults != null && realmResults.size() > 0) {
                        listener.onSuccess(new ArrayList<>(getRealm().copyFromRealm(realmResults)));
                    }else{
                        listener.onSuccess(DocumentHostingModel.nullObject());
                    }
                }
            }
        });
    }

    /**
     * realm.delete(Class) removes every DocumentHostingModel row in one transaction.
     */
    @Override
    public void deleteAll() {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(DocumentHostingModel.class);
            }
        });
    }

    @Override
    public void deleteAllAsync(final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(DocumentHostingModel.class);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if(listener != null) {
                    listener.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if(listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Deletes only the first matching row, and other rows with the same value stay. A missing
     * match is not an error.
     */
    @Override
    public void deleteByField(final String field, final String value) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The lookup runs inside the transaction, so the row found is the row deleted,
                // with no other write in between.
                DocumentHostingModel model = realm.where(DocumentHostingModel.class).equalTo(field, value).findFirst();
                if (model != null) {
                    model.deleteFromRealm();
                }
            }
        });
    }

    @Override
    public void deleteByFieldAsync(final String field, final String value, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Looks the row up in the background realm passed to execute, so it is found and
                // deleted on that thread.
                DocumentHostingModel model = realm.where(DocumentHostingModel.class).equalTo(field, value).findFirst();
                if (model != null) {
                    model.deleteFromRealm();
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if(listener != null) {
                    listener.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if(listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Unlike deleteByField, this removes every row whose field is in values. An empty result
     * deletes nothing.
     */
    @Override
    public void deleteListByField(final String field, final String[] values) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<DocumentHostingModel> results = realm.where(DocumentHostingModel.class).in(field, values).findAll();
                results.deleteAllFromRealm();
            }
        });
    }

    @Override
    public void deleteListByFieldAsync(final String field, final String[] values, final IAsyncQuery listener) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<DocumentHostingModel> results = realm.where(DocumentHostingModel.class).in(field, values).findAll();
                results.deleteAllFromRealm();
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if(listener != null) {
                    listener.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if(listener != null) {
                    listener.onError(error);
                }
            }
        });
    }
}
