/*
 * Pairs a care program list id with a sharing id, which Gson maps to the "smartlist_id" and
 * "sharing_id" keys. The constructor sets both.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityFeedSharedId implements Serializable {
    @SerializedName("smartlist_id")
    public String smartlistId;
    @SerializedName("sharing_id")
    public String sharingId;

    public ActivityFeedSharedId(String smartlistId, String sharingId) {
        this.smartlistId = smartlistId;
        this.sharingId = sharingId;
    }
}
