/*
 * Describes one bucket: a min–max range with a colour, class name, explanation and time unit. It
 * can be filled by Gson through the annotated keys, or by hand from an org.json object through
 * fromJson.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class BucketInfo {
    @SerializedName("min")
    public double min;

    @SerializedName("max")
    public double max;

    @SerializedName("color")
    public String color;

    @SerializedName("class_name")
    public String className;

    @SerializedName("explain")
    public String explain;

    @SerializedName("time_unit")
    public String timeUnit;

    /**
     * Reads all six keys in order. A missing key or a value the org.json getter cannot convert
     * raises JSONException. That exception is printed, and the partly filled object is dropped in
     * favour of null, so callers must handle a null result.
     */
    public static BucketInfo fromJson(JSONObject json) {
        BucketInfo info = new BucketInfo();
        try {
            info.min = json.getDouble("min");
            info.max = json.getDouble("max");
            info.color = json.getString("color");
            info.className = json.getString("class_name");
            info.explain = json.getString("explain");
            info.timeUnit = json.getString("time_unit");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
