/*
 * Fixes the common IQuery contract to UserModel for user storage.
 */
package com.lordalia.doc.realm.query.user;

import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.realm.query.IQuery;

public interface IUserQuery extends IQuery<UserModel> {

}
