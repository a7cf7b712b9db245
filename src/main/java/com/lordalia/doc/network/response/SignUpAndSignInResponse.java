/*
 * Models a JSON response with a UserResponse under data and a login_by string; encrypt and decrypt
 * change nothing and getFieldsCryptoIgnore returns null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SignUpAndSignInResponse extends BaseResponse implements ICrypto{

    @SerializedName("data")
    public UserResponse user;

    @SerializedName("login_by")
    public String loginBy;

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
}
