/*
 * Gson-mapped shape of a push message's data, with a top-level account plus nested patient and
 * caregiver records. Both getAccount methods pick the first non-empty identifier, but in different
 * orders, and fall back to an empty string.
 */
package com.lordalia.doc.gcm;

import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

public class FCMNotificationData {
    @SerializedName("type")
    public int type;

    @SerializedName("patient")
    public UserInfo patient;

    @SerializedName("caregiver")
    public UserInfo caregiver;

    @SerializedName("email")
    public String email;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("user_name")
    public String userName;

    /**
     * Order is email, then phone number, then user name; an empty email with a non-empty phone
     * number returns the phone number.
     */
    public String getAccount() {
        if (!Utils.isEmptyString(this.email)) {
            return this.email;
        } else if (!Utils.isEmptyString(this.phoneNumber)) {
            return this.phoneNumber;
        } else if (!Utils.isEmptyString(this.userName)) {
            return this.userName;
        }
        return "";
    }

    public static class UserInfo {
        @SerializedName("email")
        public String email;

        @SerializedName("phone_number")
        public String phoneNumber;

        @SerializedName("user_name")
        public String userName;

        /**
         * Unlike the outer getAccount, user name comes first here, then email, then phone number;
         * all empty returns an empty string.
         */
        public String getAccount() {
            if (!Utils.isEmptyString(this.userName)) {
                return this.userName;
            } else if (!Utils.isEmptyString(this.email)) {
                return this.email;
            } else if (!Utils.isEmptyString(this.phoneNumber)) {
                return this.phoneNumber;
            }
            return "";
        }
    }
}
