/*
 * Gson model for the root item of continuous monitoring data. It carries the item's order number,
 * due day, state log, labels, value, score, device info and provider details.
 */
package com.lordalia.doc.hds.objects;

import com.lordalia.doc.network.vo.DeviceInfo;
import com.lordalia.doc.network.vo.DocProviderNotification;
import com.lordalia.doc.network.vo.Score;
import com.google.gson.annotations.SerializedName;

public class ContinuousRootItem {
    @SerializedName("order_number")
    public float orderNumber;

    @SerializedName("due_day")
    public int dueDay;

    @SerializedName("state_log")
    public String stateLog;

    @SerializedName("labels")
    public String labels;

    /**
     * The value is held as a string whatever the measurement, so callers must parse it themselves.
     */
    @SerializedName("value")
    public String value;

    @SerializedName("score")
    public Score score;

    @SerializedName("device_info")
    public DeviceInfo deviceInfo;

    @SerializedName("provider_id")
    public String providerId;

    @SerializedName("provider_notification")
    public DocProviderNotification providerNotification;
}
