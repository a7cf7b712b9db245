/*
 * Links a dashboard record id to a requested anchor date value and an on-start marker, all stored
 * as strings that Gson maps by key.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnchorDateOfDashboardRecord implements Serializable {
    @SerializedName("record_id")
    public String recordId;

    @SerializedName("date_req_val")
    public String dateReqVal;

    @SerializedName("on_start")
    public String onStart;
}
