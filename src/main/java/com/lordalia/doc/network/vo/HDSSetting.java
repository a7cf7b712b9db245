/*
 * Gson model of a sync setting for one sample type. It holds the full sample type object, sync
 * number, query anchor, card order, dates and a notification flag, and reports its crypto-ignore
 * list through ICrypto.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HDSSetting implements ICrypto, Serializable {

    @SerializedName("_id")
    public String id;

    @SerializedName("sample_type_id")
    public HDSSampleType sampleType;

    @SerializedName("sync_number")
    public String syncNumber;

    @SerializedName("query_anchor")
    public String queryAnchor;

    @SerializedName("snapshot_card_order")
    public String snapshotCardOrder;

    @SerializedName("new_readings_notif")
    public boolean newReadingsNotify;

    @SerializedName("android_query_date")
    public String queryDate;

    @SerializedName("sync_date")
    public String syncDate;

    /**
     * Shared by every instance and nothing in this class adds to it, so getFieldsCryptoIgnore
     * returns an empty list, not null.
     */
    static ArrayList<String> ignoreFieldList = new ArrayList<>();

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return ignoreFieldList;
    }
}
