// Stand-in: io.realm (the served Realm aar holds only native code), see README. Order for RealmQuery.findAllSorted.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
