/*
 * Gson-mapped snapshot card that pairs a HealthData item, read from the key item, with its id.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SnapshotCardData implements Serializable {
    @SerializedName("item")
    public HealthData healthData;
    @SerializedName("_id")
    public String id;
}
