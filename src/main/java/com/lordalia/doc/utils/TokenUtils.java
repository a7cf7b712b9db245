package com.lordalia.doc.utils;

import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.realm.model.UserModel;

/**
 * The session token the server gave the signed-in user.
 */
public class TokenUtils {

    /**
     * The token of the signed-in user, or null when nobody is signed in or the user has no token
     * yet.
     */
    public static String getToken() {
        UserModel user = GlobalSingleton.INSTANCE.getUser();
        if (user == null || Utils.isEmptyString(user.getToken())) {
            return null;
        }
        return user.getToken();
    }
}
