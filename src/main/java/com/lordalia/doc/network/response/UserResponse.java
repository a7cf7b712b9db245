/*
 * Maps a user account record from JSON, covering identity, contact and address details, activation
 * state, token, KHS file list, notification settings and extended attributes. isEmptyKHS checks
 * the KHS list, and getUserModel turns the response into a UserModel once and caches it for later
 * calls. getFieldsCryptoIgnore returns null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.UserNotificationSetting;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.security.ICrypto;
import com.lordalia.doc.security.KHSFile;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserResponse extends BaseResponse implements ICrypto {
    @SerializedName("_id")
    public String id;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("email")
    public String email;
    @SerializedName("birthdate")
    public String birthdate;
    @SerializedName("date_registered")
    public String dateRegister;
    @SerializedName("token")
    public String token;
    @SerializedName("address_2")
    public String address2;
    @SerializedName("address")
    public String address;
    @SerializedName("state")
    public String state;
    @SerializedName("city")
    public String city;
    @SerializedName("zipcode")
    public String zipcode;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("country")
    public String country;
    /**
     * Primitive, so a reply without is_activated reads as false.
     */
    @SerializedName("is_activated")
    public boolean isActivated;
    @SerializedName("photo")
    public String photo;
    @SerializedName("phone_number")
    public String phone;
    @SerializedName("gender")
    public String gender;
    @SerializedName("sso_id")
    public String ssoId;
    @SerializedName("last_updated")
    public String lastUpdated;
    @SerializedName("login_by")
    public String loginBy;
    @SerializedName("khs")
    public ArrayList<KHSFile> khs;
    @SerializedName("notification_sets")
    public UserNotificationSetting notificationSetting;
    @SerializedName("extended_attributes")
    public ExtendedAttributes extAttributes;
    @SerializedName("iso_code")
    public String isoCode;
    @SerializedName("date_entered")
    public String dateEntered;

    public boolean isEmptyKHS(){
        // Treats a missing khs key and an empty list the same, so both null and an empty array
        // give true.
        return (khs == null || khs.size() == 0);
    }

    @Override
    public void encrypt() {
    }

    @Override
    public void decrypt() {
    }

    /**
     * Static nested holder for the extended_attributes block; unlike UserResponse, it does not
     * implement ICrypto.
     */
    public static class ExtendedAttributes {
        @SerializedName("security_question1")
        private String secQues1;
        @SerializedName("security_question2")
        private String secQues2;
        @SerializedName("free_patient_id")
        private String freePatientId;

        @SerializedName("custom_uid")
        private String customUID;

        /**
         * Sets only the two security questions; freePatientId and customUID stay null until Gson
         * fills them, or, for freePatientId, until its setter is called.
         */
        public ExtendedAttributes(String secQues1, String secQues2) {
            this.secQues1 = secQues1;
            this.secQues2 = secQues2;
        }

        public String getFreePatientId() {
            return freePatientId;
        }

        public void setFreePatientId(String freePatientId) {
            this.freePatientId = freePatientId;
        }

        public String getSecQues1() {
            return secQues1;
        }

        public void setSecQues1(String secQues1) {
            this.secQues1 = secQues1;
        }

        public String getSecQues2() {
            return secQues2;
        }

        public void setSecQues2(String secQues2) {
            this.secQues2 = secQues2;
        }
    }

    /**
     * Null until getUserModel first runs.
     */
    private UserModel userModel;

    // Built lazily from this response on first access
    public UserModel getUserModel() {
        // Only the first call constructs a UserModel; every later call returns that same object.
        if (userModel == null)
            userModel = new UserModel(this);
        return userModel;
    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
