/*
 * Gson model for the return item: order number, due day, and state and pathway logs kept as
 * strings.
 */
package com.lordalia.doc.hds.objects;

import com.google.gson.annotations.SerializedName;

public class ContinuousReturnItem {
    @SerializedName("order_number")
    public float orderNumber;

    @SerializedName("due_day")
    public int dueDay;

    @SerializedName("state_log")
    public String stateLog;

    @SerializedName("pathway_log")
    public String pathwayLog;
}
