/*
 * Reply to activating an account by email. Gson fills the base status fields and, under the "user"
 * key, the activated user's details. Both crypto hooks leave the fields unchanged, and
 * getFieldsCryptoIgnore gives null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ActivateByUserEmailResponse extends BaseResponse implements ICrypto {

    @SerializedName("user")
    public UserInfo userInfo;

    @Override
    public void encrypt() {

    }

    @Override
    public void decrypt() {

    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }

    /**
     * Static nested, so it can be built without an enclosing response; isActivated is false when
     * the key is absent.
     */
    public static class UserInfo {

        @SerializedName("_id")
        public String id;

        @SerializedName("usr_type")
        public String userType;

        @SerializedName("is_activated")
        public boolean isActivated;

        @SerializedName("email")
        public String email;

    }
}
