/*
 * Gson-mapped HDS sync setting update for one sample type, carrying sync and query dates, a flag
 * for new-reading notifications and a snapshot card order.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateHDSSetting implements Serializable {

    @SerializedName("sync_date")
    public String syncDate;

    @SerializedName("sample_type_id")
    public String id;

    @SerializedName("android_query_date")
    public String queryDate;

    @SerializedName("new_readings_notif")
    public boolean newReadingsNotify;

    @SerializedName("snapshot_card_order")
    public String snapshotCardOrder;

    public UpdateHDSSetting() {
    }

    /**
     * The arguments come in the order id, syncDate, queryDate. newReadingsNotify stays false and
     * snapshotCardOrder stays null.
     */
    public UpdateHDSSetting(String id, String syncDate, String queryDate) {
        this.id = id;
        this.syncDate = syncDate;
        this.queryDate = queryDate;
    }
}
