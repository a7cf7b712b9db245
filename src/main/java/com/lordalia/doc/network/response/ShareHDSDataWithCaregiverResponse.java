/*
 * Models a JSON response whose data key maps to an empty Data type, so Gson creates a Data object
 * but keeps none of that key's contents; the crypto overrides change nothing.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShareHDSDataWithCaregiverResponse extends BaseResponse implements ICrypto {

    @SerializedName("data")
    public Data data;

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

    public class Data {

    }
}
