/*
 * Models a JSON response whose data object Gson reads into one SmartListResponse; encrypt and
 * decrypt change nothing and getFieldsCryptoIgnore returns null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SavePatientSmartListResponse extends BaseResponse implements ICrypto {

    @SerializedName("data")
    public SmartListResponse procedure;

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
