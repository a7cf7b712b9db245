// Stand-in: io.realm (the served Realm aar holds only native code), see README. Told on its thread's looper after a commit that changed what it watches.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
