/*
 * Marker interface that fixes IQuery to a RealmObject model type.
 */
package com.lordalia.doc.realm.query.purchase;

import com.lordalia.doc.realm.query.IQuery;

import io.realm.RealmObject;

public interface IPurchaseQuery<M extends RealmObject> extends IQuery<M> {
}
