/*
 * Gson-mapped record for one occurrence of a recurring item, carrying its value, state log, device
 * info, pathway log, due day and labels; the helper methods answer questions from the state log
 * and the value.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecurringMetaData implements Serializable {
    @SerializedName("modification_date")
    public String modificationDate;

    @SerializedName("value")
    public String value;

    @SerializedName("state_log")
    public String stateLog;

    @SerializedName("device_info")
    public DeviceInfo deviceInfo;

    @SerializedName("pathway_log")
    public List<Float> pathwayLog;

    @SerializedName("due_day")
    public float dueDay;

    @SerializedName("labels")
    public List<String> labels;

    /**
     * False when stateLog is null; otherwise matches the value of ItemStateLog.SKIPPED, ignoring
     * case.
     */
    public boolean isSkipped() {
        return stateLog != null && stateLog.equalsIgnoreCase(ItemStateLog.SKIPPED.getValue());
    }

    /**
     * Same null guard and case-insensitive match as isSkipped, checked against ItemStateLog.DONE.
     */
    public boolean isDone() {
        return stateLog != null && stateLog.equalsIgnoreCase(ItemStateLog.DONE.getValue());
    }

    /**
     * Negates Utils.isEmptyString on the raw value string.
     */
    public boolean hasValue() {
        return !Utils.isEmptyString(value);
    }
}
