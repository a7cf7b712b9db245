/*
 * Holds an anchor date request id and a status string, which Gson maps to "request_id" and
 * "status" for one of several requests.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnchorDate4Multi implements Serializable {
    @SerializedName("request_id")
    public String reqId;
    @SerializedName("status")
    public String status;

    public AnchorDate4Multi(String reqId, String status) {
        this.reqId = reqId;
        this.status = status;
    }
}
