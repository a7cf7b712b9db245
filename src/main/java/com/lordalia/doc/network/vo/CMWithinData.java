/*
 * Holds a care program list id, an increment count, an input data type and device info, which Gson
 * maps from the snake-case JSON keys.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CMWithinData implements Serializable {
    @SerializedName("sl_id")
    public String slId;
    @SerializedName("inc")
    public int inc;
    @SerializedName("input_data_type")
    public String inputDataType;
    @SerializedName("device_info")
    public String deviceInfo;
}
