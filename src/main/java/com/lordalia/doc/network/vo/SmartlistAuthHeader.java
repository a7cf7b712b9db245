/*
 * Builds the authentication header body for smart list requests from an activity feed item and the
 * current user held in GlobalSingleton. The constructor sets the account, a SHA-256 hash of the
 * user's temporary password, the card type, an enrollment flag and a saved-card flag. It leaves
 * shareInfo null for the caller to fill. The fields are private but still serialized, because Gson
 * reads fields directly.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.security.CryptoHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SmartlistAuthHeader {
    @SerializedName("account")
    private String account;
    @SerializedName("pwd")
    private String pwd;
    @SerializedName("card_type")
    private int cardType;
    @SerializedName("is_enroll")
    private String isEnroll;
    @SerializedName("share_info")
    public ShareInfo shareInfo;
    @SerializedName("saved_card")
    private int savedCard;

    public SmartlistAuthHeader(ActivityFeedData AFItem) {
        account = GlobalSingleton.INSTANCE.getUserCurrent().getAccount();
        // The account comes from getUserCurrent and the password from getUser, both read at
        // construction time; the hash uses CryptoHelper.getSecurePassword with SHA-256 and null as
        // the third argument.
        pwd = CryptoHelper.getSecurePassword("SHA-256", GlobalSingleton.INSTANCE.getUser().getPwdTemp(), null);

        cardType = AFItem.afType;
        // Sent as the string "1" or "0", not as a boolean.
        isEnroll = AFItem.dashboardEnroll ? "1" : "0";
        savedCard = 0;
        // Becomes 1 for a saved card, or for a merged care program that has a saved program. For
        // example, isMergedCP true with hasSavedCP false leaves it at 0.
        if(AFItem.isSavedCard() || (AFItem.isMergedCP && AFItem.hasSavedCP)){
            savedCard = 1;
        }
    }

    public static class ShareInfo {
        @SerializedName("sharing_id")
        public String sharingId;

        @SerializedName("smartlist_id")
        public String smartlistId;

        @SerializedName("is_enroll")
        public String isEnroll;

        @SerializedName("activity_feed_banner")
        public ActivityFeedBanner activityFeedBanner;

        @SerializedName("shared_ids")
        public List<ActivityFeedSharedId> sharedIdList;

        @SerializedName("anchor_date")
        public String anchorDate;

        @SerializedName("provider_page_id")
        public String providerPageId;

        @SerializedName("provider_page_title")
        public String providerPageTitle;

        @SerializedName("provider_id")
        public String providerId;

        @SerializedName("date_msg_sent")
        public String dateMsgSent;
    }
}
