/*
 * Gson-mapped state update for one recurring item, sending the recurrence id as a float along with
 * the state log, response value, pathway log and device info.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateRecurringAttributeData implements Serializable {
    @SerializedName("recurring_id")
    public float recurringId;

    @SerializedName("state_log")
    public String stateLog;

    @SerializedName("user_response_val")
    public String userResVal;

    @SerializedName("pathway_log")
    public float [] pathwayLog;

    @SerializedName("device_info")
    public String deviceInfo;

    /**
     * Fills the other fields with "none" and an empty array so they are sent as values instead of
     * being dropped, since Gson skips null fields by default.
     */
    public UpdateRecurringAttributeData(float recurringId, String stateLog) {
        this.recurringId = recurringId;
        this.stateLog = stateLog;
        this.userResVal = "none";
        this.pathwayLog = new float[]{};
        this.deviceInfo = "none";
    }
}
