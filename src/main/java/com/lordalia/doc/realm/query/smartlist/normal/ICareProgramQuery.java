/*
 * Binds the common IQuery contract to a RealmObject model type.
 */
package com.lordalia.doc.realm.query.smartlist.normal;

import com.lordalia.doc.realm.query.IQuery;

import io.realm.RealmObject;

public interface ICareProgramQuery<M extends RealmObject> extends IQuery<M> {
}
