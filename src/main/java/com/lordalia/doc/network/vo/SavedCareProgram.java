/*
 * Gson-mapped saved care program that pairs its CareProgramOption settings with SmartListResponse
 * data, read from the keys options and data.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.network.response.SmartListResponse;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SavedCareProgram implements ICrypto, Serializable{

    @SerializedName("options")
    public CareProgramOption options;

    @SerializedName("data")
    public SmartListResponse data;

    /**
     * Returns null rather than a list of field names.
     */
    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
