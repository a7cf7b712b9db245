/*
 * Models a JSON response whose data object carries only a modification date, kept as the raw
 * string from the JSON; the crypto overrides change nothing and getFieldsCryptoIgnore returns
 * null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResendRequest2BeACaregiverResponse extends BaseResponse implements ICrypto{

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

        @SerializedName("modification_date")
        public String modificationDate;
    }
}
