/*
 * Holds one activity zone summary as Gson parses it: an id, sync date, activity flags, totals and
 * averages, and per-zone minute figures. The items list carries the individual ActivityZoneItem
 * points behind the summary.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ActivityZoneData {
    @SerializedName("_id")
    public String id;

    @SerializedName("active")
    public int active;

    @SerializedName("avg")
    public float avg;

    @SerializedName("total")
    public float total;

    @SerializedName("az")
    public boolean az;

    @SerializedName("sync_date")
    public String syncDate;

    @SerializedName("walking")
    public float walking;

    @SerializedName("top_type")
    public String topType;

    @SerializedName("moderate")
    public float moderate;

    @SerializedName("intense")
    public int intense;

    @SerializedName("jitter")
    public float jitter;

    @SerializedName("movement")
    public float movement;

    /**
     * Each element is one point of the summary, carrying its value, colour, class and date fields.
     */
    @SerializedName("items")
    public ArrayList<ActivityZoneItem> items;
}
