/*
 * Marker extension of IQuery, bounded to RealmObject types, declaring no further methods.
 */
package com.lordalia.doc.realm.query.notification;

import com.lordalia.doc.realm.query.IQuery;

import io.realm.RealmObject;

public interface INotificationQuery<M extends RealmObject> extends IQuery<M> {


}
