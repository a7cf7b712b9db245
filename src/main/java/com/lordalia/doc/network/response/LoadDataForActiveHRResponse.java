/*
 * Reply for active heart rate data: average resting rate as text, raw config and heart rate
 * values; the crypto hooks are empty and the ignore list is null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.HRZValue;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoadDataForActiveHRResponse extends BaseResponse implements ICrypto {

    @SerializedName("rhr_avg")
    public String rhrAvg;

    /**
     * Typed Object, so Gson gives its generic form, such as a map for a JSON object.
     */
    @SerializedName("config")
    public Object config;

    @SerializedName("hr_values")
    public ArrayList<HRZValue> hrValueList;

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
