/*
 * Gson pair of an id and a values payload kept as an untyped Object.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

public class HRZValue {

    @SerializedName("_id")
    public String _id;

    @SerializedName("values")
    public Object hourValue;

}
