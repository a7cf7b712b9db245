/*
 * Marker interface adding nothing to IQuery, restricted to RealmObject types.
 */
package com.lordalia.doc.realm.query.hdssampletype;

import com.lordalia.doc.realm.query.IQuery;

import io.realm.RealmObject;

public interface IHDSSampleTypeQuery<M extends RealmObject> extends IQuery<M> {

}
