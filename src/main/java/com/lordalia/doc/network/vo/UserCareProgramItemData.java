/*
 * Gson-mapped per-item user data for a care program. Its defaults describe a freshly viewed item:
 * state VIEWED, an empty response, an empty pathway log, and no input value or device info.
 * getFieldsCryptoIgnore names six of its fields through a shared static list.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserCareProgramItemData implements ICrypto, Serializable {

    @SerializedName("labels")
    public String label;

    @SerializedName("continuous_manual_input")
    public boolean continuousManualInput;

    @SerializedName("input_val")
    public String inputValue = null;

    /**
     * The default comes from ItemStateLog.VIEWED, so a new instance already carries a state.
     */
    @SerializedName("state_log")
    public String stateLog = ItemStateLog.VIEWED.getValue();

    @SerializedName("user_response_val")
    public String userResponseValue = "";

    @SerializedName("pathway_log")
    public ArrayList<Float> pathwayLog = new ArrayList<Float>();

    @SerializedName("device_info")
    public DeviceInfo deviceInfo = null;

    @SerializedName("input_data_type")
    public String inputDataType;


    /**
     * Holds Java field names, not JSON keys; inputValue and continuousManualInput are the fields
     * left out.
     */
    static ArrayList<String> ignoreFieldList = new ArrayList<>();

    static {
        ignoreFieldList.add("stateLog");
        ignoreFieldList.add("userResponseValue");
        ignoreFieldList.add("pathwayLog");
        ignoreFieldList.add("deviceInfo");
        ignoreFieldList.add("label");
        ignoreFieldList.add("inputDataType");
    }


    /**
     * Returns the shared static list itself, so a change to it affects every instance.
     */
    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return ignoreFieldList;
    }
}
