/*
 * One bucket of a chart series, keyed by a HealthDataID, with max, min and average floats and a
 * value whose JSON shape varies.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HealthDataItem {

    @SerializedName("_id")
    public HealthDataID id;

    @SerializedName("max")
    public float maxValue;

    @SerializedName("min")
    public float minValue;

    @SerializedName("avg")
    public float avgValue;

    @SerializedName("value")
    public Object value;

    /**
     * Returns 0 for null, otherwise parses the text form: a Gson Double 72.0 becomes "72.0" and
     * then 72.0f. A list value throws NumberFormatException.
     */
    public float getFloatValue() {
        if (value == null) return 0;
        return Float.valueOf(String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public List<Double> getArrayValues() {
        return (List<Double>) value;
    }
}
