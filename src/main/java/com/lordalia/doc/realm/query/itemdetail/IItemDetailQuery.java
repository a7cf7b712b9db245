/*
 * Adds to the generic query contract one check for whether a smart list has detail rows.
 */
package com.lordalia.doc.realm.query.itemdetail;

import com.lordalia.doc.realm.query.IQuery;

import io.realm.RealmObject;

/**
 * Realm queries of item details.
 */
public interface IItemDetailQuery<M extends RealmObject>
        extends IQuery<M> {
    /**
     * ItemDetailQuery answers true when any row's careProgramObjectId equals smartListId.
     */
    boolean checkSmartListHasDetail(String smartListId);
}
