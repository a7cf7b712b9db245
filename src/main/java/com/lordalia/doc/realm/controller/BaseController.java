/*
 * Holds one query object, set once in the constructor, for subclasses to reach through getQuery.
 */
package com.lordalia.doc.realm.controller;

import com.lordalia.doc.realm.query.BaseQuery;

public class BaseController<Q extends BaseQuery> {
    Q query;

    public BaseController(Q query) {
        this.query = query;
    }

    public Q getQuery() {
        return query;
    }
}
