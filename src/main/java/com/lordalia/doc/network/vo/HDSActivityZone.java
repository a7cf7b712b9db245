/*
 * Serializable activity zone settings read from JSON: names, sample type, default chart type, icon
 * colors and chart flags.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HDSActivityZone implements Serializable {

    /**
     * Held as a float, so fractional orders such as 1.5 are kept.
     */
    @SerializedName("sort_order")
    public float sortOrder;

    @SerializedName("name")
    public String name;

    @SerializedName("az_name")
    public String azName;

    @SerializedName("unique_sample_type_id")
    public String sampleTypeId;

    @SerializedName("default_chart_type")
    public String chartType;

    @SerializedName("chart_icon_color")
    public List<String> colorList;

    @SerializedName("az")
    public boolean az;

    @SerializedName("real_time_streaming")
    public boolean isRealTimeStreaming;

    @SerializedName("web_chart_pos")
    public int webChartPos;

}
