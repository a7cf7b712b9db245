/*
 * Gson holder for one time string and a Double value that may be null.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

public class FitnessTrendValueResponse {

    @SerializedName("time")
    public String time;
    @SerializedName("value")
    public Double value;

}
