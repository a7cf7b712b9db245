/*
 * Gson model of one chart series: max, min, average, total and value summaries, the last reading,
 * per-period items and a sync date. Its helpers classify the series by comparing id with the blood
 * pressure constants in HealthDataType.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HealthDataChart {

    @SerializedName("_id")
    public String id;

    @SerializedName("max")
    public float maxValue;

    @SerializedName("min")
    public float minValue;

    @SerializedName("avg")
    public float avgValue;

    @SerializedName("total")
    public float totalValue;

    @SerializedName("value")
    public float value;

    @SerializedName("last")
    public HealthData lastValue;

    @SerializedName("items")
    public ArrayList<HealthDataItem> items;

    @SerializedName("sync_date")
    public String syncDate;


    /**
     * True for the combined BP id or for either BPS or BPD. id must be non-null, since equals is
     * called on it.
     */
    public boolean isBloodPressureData() {
        return id.equals(HealthDataType.BP) || id.equals(HealthDataType.BPS) || id.equals(HealthDataType.BPD);
    }

    public boolean isBPSData() {
        return id.equals(HealthDataType.BPS);
    }

    public boolean isBPDData() {
        return id.equals(HealthDataType.BPD);
    }

}
