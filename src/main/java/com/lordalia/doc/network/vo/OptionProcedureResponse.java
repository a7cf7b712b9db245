/*
 * Gson-mapped pair of string answers read from the enroll and prov_follow keys.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OptionProcedureResponse implements ICrypto, Serializable{
    /**
     * The field keeps its name as spelled, and Gson fills it from the enroll key.
     */
    @SerializedName("enroll")
    public String erroll;
    @SerializedName("prov_follow")
    public String provFollow;

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
