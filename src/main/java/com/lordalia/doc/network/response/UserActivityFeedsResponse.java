/*
 * Maps an activity-feed reply: a total count, the list of ActivityFeedData entries, the request
 * time, three badge counters and an optional welcome block. A static list of field names is handed
 * out by getFieldsCryptoIgnore, while the nested Welcome and SiteInfo types return null from it.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.ActivityFeedData;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserActivityFeedsResponse extends BaseResponse implements ICrypto {

    /**
     * Primitive, so an absent count reads as 0, not null.
     */
    @SerializedName("count")
    public int count;

    @SerializedName("data")
    public ArrayList<ActivityFeedData> dataList;

    @SerializedName("req_time")
    public String reqTime;

    /**
     * The key hds_number_patient_accepted maps to badgeDashboardNumber and hds_req_number to
     * badgeShareNumber; each counter is 0 when its key is absent.
     */
    @SerializedName("hds_number_patient_accepted")
    public int badgeDashboardNumber;
    @SerializedName("hds_req_number")
    public int badgeShareNumber;
    @SerializedName("hds_user_number")
    public int hdsUserNumber;

    @SerializedName("welcome")
    public Welcome welcome;

    /**
     * Static nested, so it can be created without an enclosing response instance; title and both
     * links stay null when absent.
     */
    public static class Welcome implements ICrypto {
        @SerializedName("img_link")
        public String imgLink;

        @SerializedName("title")
        public String title;

        @SerializedName("video_link")
        public String videoLink;

        @Override
        public ArrayList<String> getFieldsCryptoIgnore() {
            return null;
        }
    }

    @Override
    public void encrypt() {

    }

    @Override
    public void decrypt() {

    }

    // Fields left unencrypted by the crypto layer
    static ArrayList<String> ignoreFieldList = new ArrayList<String>();

    static {
        // Filled once at class load; every instance shares this list, and getFieldsCryptoIgnore
        // returns the list itself rather than a copy.
        ignoreFieldList.add("id");
        ignoreFieldList.add("dateMsgSent");

        ignoreFieldList.add("modificationDate");


        ignoreFieldList.add("provider");
        ignoreFieldList.add("user");
        ignoreFieldList.add("siteId");
        ignoreFieldList.add("dateEntered");
    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return ignoreFieldList;
    }




    /**
     * Site details kept in private fields behind plain getters and setters; getDomainNames returns
     * the stored array itself, so edits to that array show through.
     */
    public static class SiteInfo implements ICrypto {
        @SerializedName("_id")
        private String id;

        @SerializedName("site_name")
        private String siteName;

        @SerializedName("home_page_url")
        private String homePageUrl;

        @SerializedName("landing_page_url")
        private String landingPageUrl;

        @SerializedName("domain_names")
        private String[] domainNames;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getHomePageUrl() {
            return homePageUrl;
        }

        public void setHomePageUrl(String homePageUrl) {
            this.homePageUrl = homePageUrl;
        }

        public String getLandingPageUrl() {
            return landingPageUrl;
        }

        public void setLandingPageUrl(String landingPageUrl) {
            this.landingPageUrl = landingPageUrl;
        }

        public String[] getDomainNames() {
            return domainNames;
        }

        public void setDomainNames(String[] domainNames) {
            this.domainNames = domainNames;
        }

        @Override
        public ArrayList<String> getFieldsCryptoIgnore() {
            return null;
        }
    }
}
