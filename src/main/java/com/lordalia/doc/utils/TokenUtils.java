package com.lordalia.doc.utils;

import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.realm.model.UserModel;

/**
 * The session token the server gave the signed-in user.
 */
public class TokenUtils {

    /**
     * The token of the signed-in user; empty when nobody is signed in (a signed-out or only signed-up
     * account sends no session token), or null when the signed-in user's session has no token.
     */
    public static String getToken() {
        UserModel user = GlobalSingleton.INSTANCE.getUser();
        // The two empty results differ on purpose: "" means no session is expected, while null
        // means a session is expected but has no token.
        if (user == null || user.isTempAcc()) {
            return "";
        }
        if (Utils.isEmptyString(user.getToken())) {
            return null;
        }
        return user.getToken();
    }
}
