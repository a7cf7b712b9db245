package com.lordalia.doc.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response to verifying an account before sign-up or reset: whether it exists and, if so, whether
 * it was created through single sign-on (sso_id 1).
 */
public class VerifyAccountResponse extends BaseResponse {

    /**
     * Gson leaves exist false and ssoId at 0 when the response omits their keys.
     */
    @SerializedName("is_exist")
    public boolean exist;

    @SerializedName("sso_id")
    public int ssoId;

    public boolean isExist() {
        return exist;
    }

    /**
     * Nothing in this response is encrypted, so both hooks do nothing.
     */
    @Override
    public void encrypt() {

    }

    @Override
    public void decrypt() {

    }
}
