// Stand-in: io.realm (the served Realm aar holds only native code), see README. The stored objects a query found;
// with a listener it is run again after each commit and the listener told when the rows changed.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final RealmQuery<E> query;
    /**
     * Rows change only in refresh, which runs only once a listener is added. Realm's results on a
     * looper thread update after each commit even with no listener.
     */
    private List<E> rows;
    /** Content of rows as last told to the listeners; null until an async query has loaded. */
    private String state;
    private List<RealmChangeListener<RealmResults<E>>> listeners;

    /** rows null: an async query that has not loaded yet. */
    RealmResults(RealmQuery<E> query, List<E> rows) {
        this.query = query;
        this.rows = rows != null ? rows : new ArrayList<>();
        if (rows != null) {
            state = "";
        }
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Told on this thread's looper (the main looper on a thread without one). */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            if (state != null) {
                state = query.realm.store.state(rows);
            }
            Looper looper = Looper.myLooper();
            query.realm.store.watch(new Handler(looper != null ? looper : Looper.getMainLooper()), this::refresh);
        }
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private void refresh() {
        if (query.realm.isClosed()) {
            return;
        }
        List<E> now = query.rows();
        String nowState = query.realm.store.state(now);
        if (nowState.equals(state)) {
            return;
        }
        rows = now;
        state = nowState;
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }

    /** Removes every object of these results; only inside a write transaction. */
    public boolean deleteAllFromRealm() {
        if (rows.isEmpty()) {
            return false;
        }
        for (E row : rows) {
            query.realm.store.remove(row);
        }
        rows = new ArrayList<>();
        return true;
    }
}
