/*
 * Describes one activity zone data point as Gson parses it. It holds a numeric value with its
 * units, display colour and class, an explanation text, and the month, year and week indexes that
 * place it in time. It also holds integer vigorous and moderate figures for that point.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

public class ActivityZoneItem {
    @SerializedName("value")
    public float value;
    @SerializedName("time_unit")
    public String timeUnit;
    @SerializedName("type_unit")
    public String typeUnit;
    @SerializedName("color")
    public String color;
    @SerializedName("class_name")
    public String className;
    @SerializedName("class_type")
    public String classType;
    @SerializedName("explain")
    public String explain;
    @SerializedName("month")
    public int month;
    @SerializedName("year")
    public int year;

    @SerializedName("vigorous")
    public int vigorous;

    @SerializedName("weekOfYear")
    public int weekOfYear;

    @SerializedName("weekOfMonth")
    public int weekOfMonth;

    @SerializedName("moderate")
    public int moderate;
}
