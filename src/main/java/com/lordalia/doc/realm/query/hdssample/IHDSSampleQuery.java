/*
 * Marker interface adding nothing to IQuery, restricted to RealmObject types.
 */
package com.lordalia.doc.realm.query.hdssample;

import com.lordalia.doc.realm.query.IQuery;

import io.realm.RealmObject;

public interface IHDSSampleQuery<M extends RealmObject> extends IQuery<M> {

}
