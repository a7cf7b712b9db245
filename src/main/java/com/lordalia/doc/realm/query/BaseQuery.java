/*
 * Holds the Realm instance that query classes reach through getRealm() for every read and write.
 */
package com.lordalia.doc.realm.query;

import io.realm.Realm;

public class BaseQuery {

    Realm realm;

    //Constructor
    public BaseQuery(Realm realm) {
        this.realm = realm;
    }

    //Public methods
    public Realm getRealm() {
        return realm;
    }

}
