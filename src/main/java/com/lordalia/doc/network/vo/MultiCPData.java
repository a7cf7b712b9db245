/*
 * Gson-mapped entry of a multi-list response keyed by sl_id, with display name, note, site,
 * pathway history, anchor date, day list and order settings.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MultiCPData implements Serializable {

    @SerializedName("sl_id")
    public String cpId;

    @SerializedName("disp_name")
    public String displayName;

    @SerializedName("note")
    public String note;

    @SerializedName("global")
    public String global;

    @SerializedName("site_id")
    public String siteId;

    @SerializedName("path_history")
    public String pathwayHistory;

    @SerializedName("anchor_date")
    public String anchorDate;

    @SerializedName("day_list")
    public String dayList;

    /**
     * Both order lists must arrive as JSON strings; Gson cannot read a JSON array into a String
     * field.
     */
    @SerializedName("list_order_enable")
    public String enableOrderList;

    @SerializedName("list_order_disable")
    public String disableOrderList;

    /**
     * The only non-string field here; it stays false when sl_started is missing.
     */
    @SerializedName("sl_started")
    public boolean isStarted;
}
