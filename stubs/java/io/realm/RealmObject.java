// Stand-in: io.realm (the served Realm aar holds only native code), see README. Base class of the stored models.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RealmObject implements RealmModel {

    /** Set on a stored (managed) object; null on a detached one. */
    transient RealmStore store;
    /** Set on the object findFirstAsync returns: it shows the first match of this query once loaded. */
    transient RealmQuery<?> query;
    private transient List<RealmChangeListener<RealmModel>> listeners;
    private transient String state;

    /** Removes this stored object; only inside a write transaction. */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Only managed RealmObjects can be deleted.");
        }
        store.remove(this);
    }

    /** False while findFirstAsync's object has no row (or has not loaded) and once a stored object is deleted. */
    public final boolean isValid() {
        if (query != null) {
            return state != null && !state.isEmpty();
        }
        return store == null || store.contains(this);
    }

    /** False until findFirstAsync's object has loaded. */
    public final boolean isLoaded() {
        return query == null || state != null;
    }

    public static boolean isValid(RealmModel object) {
        return !(object instanceof RealmObject) || ((RealmObject) object).isValid();
    }

    /**
     * The listener is told on this thread's looper (the main looper on a thread without one) once the
     * object is loaded and after each commit that changes it.
     */
    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        RealmStore watched = query != null ? query.realm.store : store;
        if (watched == null) {
            throw new IllegalArgumentException("Only managed RealmObjects can have change listeners.");
        }
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            Looper looper = Looper.myLooper();
            // The first refresh is posted at once with no earlier state, so a stored object's
            // listeners are told once with nothing changed. Realm tells them only after changes.
            watched.watch(new Handler(looper != null ? looper : Looper.getMainLooper()), this::refresh);
        }
        listeners.add((RealmChangeListener<RealmModel>) listener);
    }

    private void refresh() {
        if (query != null && query.realm.isClosed()) {
            return;
        }
        RealmStore watched = query != null ? query.realm.store : store;
        RealmModel row = query != null ? query.first() : (watched.contains(this) ? this : null);
        String now = row == null ? "" : watched.state(row);
        if (now.equals(state)) {
            return;
        }
        state = now;
        if (row != this) {
            RealmStore.copyFields(row != null ? watched.copy(row) : watched.empty(getClass()), this);
        }
        for (RealmChangeListener<RealmModel> listener : listeners) {
            listener.onChange(this);
        }
    }
}
