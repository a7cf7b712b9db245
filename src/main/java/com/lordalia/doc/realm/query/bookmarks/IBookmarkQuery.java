/*
 * Names the bookmark query contract without adding anything beyond IQuery's operations.
 */
package com.lordalia.doc.realm.query.bookmarks;

import com.lordalia.doc.realm.query.IQuery;

import io.realm.RealmObject;

public interface IBookmarkQuery<M extends RealmObject> extends IQuery<M> {
}
