/*
 * Status record for a dashboard feed item that derives its provider and message ids from an
 * ActivityFeedData.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

public class DashboardRecord {

    @SerializedName("provider_id")
    public String providerId;

    @SerializedName("msg_id")
    public String msgId;

    @SerializedName("status")
    public String status;

    public DashboardRecord(ActivityFeedData data, String status) {
        this.status = status;

        // providerId stays null when the feed has no provider.
        if (data.provider != null) {
            this.providerId = data.provider.objectId;
        }

        // Types 1 and 3 prefer the first smart list's sharingId and type 5 the first patient smart
        // list's, each falling back to the feed's own sharingId. Any other type leaves msgId null.
        switch (data.afType) {
            case 1:
            case 3:
                if (!Utils.isEmptyList(data.smartList) && !Utils.isEmptyString(data.smartList.get(0).sharingId)) {
                    this.msgId = data.smartList.get(0).sharingId;
                } else {
                    this.msgId = data.sharingId;
                }
                break;

            case 5:
                if (!Utils.isEmptyList(data.patientSmartlist) && !Utils.isEmptyString(data.patientSmartlist.get(0).sharingId)) {
                    this.msgId = data.patientSmartlist.get(0).sharingId;
                } else {
                    this.msgId = data.sharingId;
                }
                break;

        }

    }

}
