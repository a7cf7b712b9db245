/*
 * Gson-mapped child entry of continuous monitoring data, holding an order number and a due day.
 */
package com.lordalia.doc.hds.objects;

import com.google.gson.annotations.SerializedName;

public class ContinuousChildItem {
    @SerializedName("due_day")
    public int dueDay;

    @SerializedName("order_number")
    public float orderNumber;

    public ContinuousChildItem(float orderNum, int dueDay) {
        this.orderNumber = orderNum;
        this.dueDay = dueDay;
    }

    @Override
    public boolean equals(Object obj) {
        ContinuousChildItem continuousChildItem = (ContinuousChildItem) obj;
        // Only orderNumber decides equality and dueDay is ignored, so list lookups match items by
        // order alone.
        return orderNumber == continuousChildItem.orderNumber;
    }
}
