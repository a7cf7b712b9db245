// Stand-in: io.realm (the served Realm aar holds only native code), see README. A handle on the objects stored in
// one file under the app's files dir: queries, write transactions (each commit written through to the file) and
// detached copies.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm implements Closeable {

    static Context applicationContext;

    /** Runs the executeTransactionAsync transactions, one after another. */
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "realm-async-transaction");
        thread.setDaemon(true);
        return thread;
    });

    private final RealmConfiguration configuration;
    final RealmStore store;
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.open(configuration);
    }

    /** Configurations built after this keep their files under this context's files dir. */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Opens the file the configuration names, reading what an earlier run stored there. */
    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /** Runs transaction as one write: committed (and written to the file) when it returns, taken back when it throws. */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        store.begin();
        boolean committed = false;
        try {
            transaction.execute(this);
            store.commit();
            committed = true;
        } finally {
            if (!committed) {
                store.cancel();
            }
        }
    }

    /** Runs transaction on a background thread; onSuccess or onError is then called on this thread's looper. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                       Transaction.OnError onError) {
        checkOpen();
        Looper looper = Looper.myLooper();
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        ASYNC.execute(() -> {
            Throwable error = null;
            try (Realm background = getInstance(configuration)) {
                background.executeTransaction(transaction);
            } catch (Throwable e) {
                error = e;
            }
            Throwable failure = error;
            handler.post(() -> {
                if (failure == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(failure);
                }
            });
        });
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Stores a copy of object, replacing the stored one with the same primary key. */
    public void insertOrUpdate(RealmModel object) {
        store.put(object, true);
    }

    /** Stores a copy of object and returns it; a primary key already stored fails. */
    public <E extends RealmModel> E copyToRealm(E object) {
        return store.put(object, false);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealm(object));
        }
        return stored;
    }

    /** Stores a copy of object, updating the stored one with the same primary key, and returns it. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (!RealmStore.hasPrimaryKey(object.getClass())) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return store.put(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object));
        }
        return stored;
    }

    /** A detached copy that later writes do not change. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return store.copy(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(store.copy(object));
        }
        return copies;
    }

    /** Deletes every stored object of clazz; only inside a write transaction. */
    public void delete(Class<? extends RealmModel> clazz) {
        store.clear(clazz);
    }

    public void writeCopyTo(File destination) {
        checkOpen();
        try {
            // This writes the stub's JSON and replaces any file already there. Realm writes a
            // compacted Realm file and fails when the destination already exists.
            store.write(destination);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + destination, e);
        }
    }

    public String getPath() {
        return store.file.getAbsolutePath();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            store.release();
        }
    }

    /**
     * Only closing is checked here. Realm also throws IllegalStateException when an instance is
     * used on a thread other than the one that opened it.
     */
    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
