/*
 * Gson-mapped relationship entry with a server id, the relationship text, and a name and a float
 * order used for sorting.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Relationship implements Serializable {

    @SerializedName("_id")
    public String id;

    @SerializedName("relationship")
    public String relationship;

    @SerializedName("sort_name")
    public String sortName;

    @SerializedName("sort_order")
    public float sortOrder;
}
