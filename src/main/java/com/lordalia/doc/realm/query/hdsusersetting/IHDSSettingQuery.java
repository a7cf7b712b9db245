package com.lordalia.doc.realm.query.hdsusersetting;

import com.lordalia.doc.realm.query.IQuery;

import io.realm.RealmObject;

/**
 * Realm queries of HDS User Setting.
 */
public interface IHDSSettingQuery<M extends RealmObject>
        extends IQuery<M> {

}
