/*
 * Models a JSON response with one HDSPatient object; it does not implement ICrypto, and encrypt
 * and decrypt change nothing.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.HDSPatient;
import com.google.gson.annotations.SerializedName;

public class RequestToBeACaregiverResponse extends BaseResponse {

    @SerializedName("data")
    public HDSPatient data;

    /**
     * Both overrides only call the BaseResponse versions, so behaviour matches the superclass.
     */
    @Override
    public boolean isSuccessful() {
        return super.isSuccessful();
    }

    @Override
    public boolean isTokenExpired() {
        return super.isTokenExpired();
    }

    @Override
    public void encrypt() {

    }

    @Override
    public void decrypt() {

    }
}
