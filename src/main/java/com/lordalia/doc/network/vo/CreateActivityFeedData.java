/*
 * Request body for creating an activity feed entry. It is built either from explicit values or
 * from a shared smart-list record or an active program. Each constructor fills its own subset of
 * fields and leaves the rest null. encrypt then rewrites the header and the banner text and image
 * in place with the given key. The three explicit-value constructors set siteId to the configured
 * default; the other two copy it from their source.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.common.ConfigApi;
import com.lordalia.doc.common.Constant;
import com.lordalia.doc.network.response.LoadAllSmartListSharedResponse;
import com.lordalia.doc.network.response.SmartListResponse;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.security.ICrypto;
import com.lordalia.doc.security.KeySecure;
import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateActivityFeedData implements ICrypto, Serializable {

    @SerializedName("patient_sl")
    public String[] patientObjIdArr;

    @SerializedName("smartlist_id")
    public String[] smartlistObjIdArr;

    @SerializedName("provider_id")
    public String providerId;

    @SerializedName("sharing_id")
    public String sharingId;

    @SerializedName("dashboard_enroll")
    public boolean dashboardEnroll;

    @SerializedName("anchor_date")
    public String anchorDate;

    @SerializedName("activity_feed_type")
    public String actType;

    @SerializedName("activity_feed_header")
    public String actHeader;

    @SerializedName("activity_feed_banner")
    public ActivityFeedBanner banner;

    @SerializedName("date_msg_sent")
    public String dateMsgSent;

    @SerializedName("msg_code")
    public String msgCode;

    @SerializedName("site_id")
    public String siteId;


    /**
     * Full form: every field except dateMsgSent and msgCode is set here.
     */
    public CreateActivityFeedData(String[] patientObjIdArr, String[] smartlistObjIdArr, String providerId, String sharingId, boolean dashboardEnroll, String anchorDate, String actType, String actHeader, ActivityFeedBanner banner) {
        this.patientObjIdArr = patientObjIdArr;
        this.smartlistObjIdArr = smartlistObjIdArr;
        this.providerId = providerId;
        this.sharingId = sharingId;
        this.dashboardEnroll = dashboardEnroll;
        this.anchorDate = anchorDate;
        this.actType = actType;
        this.actHeader = actHeader;
        this.banner = banner;
        this.siteId = ConfigApi.SITE_ID_DEFAULT;

    }

    /**
     * Leaves patient ids, sharingId and anchorDate null.
     */
    public CreateActivityFeedData(String[] smartlistObjIdArr, String providerId, boolean dashboardEnroll, String actType, String actHeader, ActivityFeedBanner banner) {
        this.smartlistObjIdArr = smartlistObjIdArr;
        this.providerId = providerId;
        this.dashboardEnroll = dashboardEnroll;
        this.actType = actType;
        this.actHeader = actHeader;
        this.banner = banner;
        this.siteId = ConfigApi.SITE_ID_DEFAULT;
    }

    /**
     * Sets neither patient nor smart-list ids, nor sharingId or anchorDate.
     */
    public CreateActivityFeedData(String providerId, boolean dashboardEnroll, String actType, String actHeader, ActivityFeedBanner banner) {
        this.providerId = providerId;
        this.dashboardEnroll = dashboardEnroll;
        this.actType = actType;
        this.actHeader = actHeader;
        this.banner = banner;
        this.siteId = ConfigApi.SITE_ID_DEFAULT;
    }

    /**
     * The smart-list id array is created only when the list has entries, so an empty or null list
     * leaves it null rather than zero-length.
     */
    public CreateActivityFeedData(LoadAllSmartListSharedResponse.Data data) {
        // common data in all
        this.patientObjIdArr = null;
        if (data.smartList != null && data.smartList.size() > 0) {
            smartlistObjIdArr = new String[data.smartList.size()];
            for (int j = 0; j < data.smartList.size(); j++)
                smartlistObjIdArr[j] = data.smartList.get(j).id;
        }
        if (data.provider != null)
            this.providerId = data.provider.objectId;
        this.sharingId = data.sharingId;
        this.dashboardEnroll = data.dashboardEnroll;
        this.anchorDate = data.anchorDate;
        this.actType = data.afType;

        // header
        if (!Utils.isEmptyString(data.providerMessage)) {
            this.actHeader = data.providerMessage;
        } else if (data.actInfo != null && data.actInfo.header != null) {
            this.actHeader = data.actInfo.header;
        } else {
            this.actHeader = "";
        }

        // banner
        if (!Utils.isEmptyString(data.messageFromSender) && data.actInfo != null && data.actInfo.banner != null) {
            this.banner = new ActivityFeedBanner(data.messageFromSender, data.actInfo.banner.img);
        } else {
            this.banner = null;
        }

        // extra
        this.dateMsgSent = data.dateEntered;
        this.siteId = data.siteId;

    }

    /**
     * bannerUrl must hold JSON text for an ActivityFeedBanner, because it is parsed with
     * Constant.Gson().fromJson rather than stored as given.
     */
    public CreateActivityFeedData(SmartListResponse activeProgram, String message,
                                  String bannerUrl, String dateEntered) {

        // common data in all
        this.siteId = (String) activeProgram.siteId;
        this.smartlistObjIdArr = null;
        // The program's own id becomes the single patient entry, while smart-list ids stay null.
        this.patientObjIdArr = new String[1];
        this.patientObjIdArr[0] = activeProgram.id;
        // providerId stays null when the program has no provider or no provider id.
        if (activeProgram.provider != null && activeProgram.provider.id != null) {
            this.providerId = activeProgram.provider.id;
        }
        this.sharingId = activeProgram.sharingId;
        this.dashboardEnroll = activeProgram.dashboardEnroll;
        this.anchorDate = activeProgram.anchorDate;
        // feed type 5: message
        this.actType = String.valueOf(5);

        // extra
        this.dateMsgSent = dateEntered;

        // header
        this.actHeader = message;

        // banner
        this.banner = Constant.Gson().fromJson(bannerUrl, ActivityFeedBanner.class);

    }

    /**
     * Changes this object in place, and a second call would encrypt already encrypted text, so
     * call it once per instance. With the explicit-value constructors the banner is the caller's
     * own object, so the caller's banner changes too. Nothing happens when keySecure is null, and
     * empty strings are left as they are.
     */
    public void encrypt(KeySecure keySecure) {
        if (keySecure != null) {
            if (!Utils.isEmptyString(this.actHeader)) {
                this.actHeader = CryptoHelper.encryptReturnValueWhenError(this.actHeader, keySecure.getKey(), keySecure.getIv());
            }

            if (banner != null) {
                if (!Utils.isEmptyString(this.banner.text)) {
                    this.banner.text = CryptoHelper.encryptReturnValueWhenError(this.banner.text, keySecure.getKey(), keySecure.getIv());
                }
                if (!Utils.isEmptyString(this.banner.img)) {
                    this.banner.img = CryptoHelper.encryptReturnValueWhenError(this.banner.img, keySecure.getKey(), keySecure.getIv());
                }
            }
        }
    }

    /**
     * Returns null instead of a list.
     */
    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
