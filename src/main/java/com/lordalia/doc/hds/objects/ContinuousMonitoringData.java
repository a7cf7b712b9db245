/*
 * Gson model of one continuous monitoring payload: a manual-input flag, a checkout type, the sl
 * id, and the root, return and child items described by the other model classes in this package.
 */
package com.lordalia.doc.hds.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContinuousMonitoringData {

    @SerializedName("continuous_manual_input")
    public boolean manualInput;

    @SerializedName("continuous_type_checkout")
    public int typeCheckout;

    @SerializedName("sl_id")
    public String slId;

    @SerializedName("return_item")
    public ContinuousReturnItem returnItem;

    @SerializedName("root_item")
    public ContinuousRootItem rootItem;

    @SerializedName("child_items")
    public List<ContinuousChildItem> childItems;
}
