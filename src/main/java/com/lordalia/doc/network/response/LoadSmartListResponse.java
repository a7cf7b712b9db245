/*
 * Models a JSON response with a nested Data message record and an ActInfo record holding a feed
 * type, header and ActivityFeedBanner; all three types return null from getFieldsCryptoIgnore, and
 * only the outer class overrides encrypt and decrypt, both with empty bodies.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.ActivityFeedBanner;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoadSmartListResponse extends BaseResponse implements ICrypto {

    @SerializedName("data")
    public Data data;

    @SerializedName("act_info")
    public ActInfo actInfo;

    @Override
    public void encrypt() {

    }

    @Override
    public void decrypt() {

    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }

    /**
     * Static nested, so it can be created without an enclosing response; it overrides only
     * getFieldsCryptoIgnore from ICrypto.
     */
    public static class ActInfo implements ICrypto {

        @SerializedName("activity_feed_type")
        public String afType;

        @SerializedName("act_header")
        public String actHeader;

        @SerializedName("act_banner")
        public ActivityFeedBanner banner;

        @Override
        public ArrayList<String> getFieldsCryptoIgnore() {
            return null;
        }
    }

    /**
     * Holds message, contact, smartlist, provider and enrollment fields; every field is a string
     * or string array, so Gson keeps the JSON text as it arrives and leaves any absent key null.
     */
    public class Data implements ICrypto {

        @SerializedName("msg_id")
        public String msgId;

        @SerializedName("code")
        public String code;

        @SerializedName("optional_msg")
        public String optionalMsg;

        @SerializedName("msg_header")
        public String msgHeader;

        @SerializedName("email")
        public String email;

        @SerializedName("phone_number")
        public String phoneNumber;

        @SerializedName("country_code")
        public String countryCode;

        @SerializedName("iso_code")
        public String isoCode;

        /**
         * The smartlist_id key must hold a JSON array of strings to fit this array field.
         */
        @SerializedName("smartlist_id")
        public String[] procedureIdArr;

        @SerializedName("surgery_date")
        public String surgeryDate;

        @SerializedName("provider_id")
        public String customerId;

        @SerializedName("_id")
        public String id;

        @SerializedName("shared_link")
        public String sharedLink;

        @SerializedName("enroll")
        public String enroll;

        @SerializedName("in_detail")
        public String inDetail;

        @Override
        public ArrayList<String> getFieldsCryptoIgnore() {
            return null;
        }
    }
}
