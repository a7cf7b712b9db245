/*
 * Models a JSON response with HealthDataChart entries plus a list of sample type id strings, both
 * filled by Gson from their annotated keys; the crypto overrides alter neither, and
 * getFieldsCryptoIgnore returns null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.HealthDataChart;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LoadHealthDataForChartResponse extends BaseResponse implements ICrypto{

    @SerializedName("data")
    public ArrayList<HealthDataChart> data;

    @SerializedName("sample_type_id")
    public List<String> sampleTypeIdList;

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
