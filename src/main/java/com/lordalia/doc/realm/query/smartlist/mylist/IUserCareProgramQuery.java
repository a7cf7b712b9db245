/*
 * Marker interface that fixes IQuery to a RealmObject model type.
 */
package com.lordalia.doc.realm.query.smartlist.mylist;

import com.lordalia.doc.realm.query.IQuery;

import io.realm.RealmObject;

public interface IUserCareProgramQuery<M extends RealmObject> extends IQuery<M> {
}
