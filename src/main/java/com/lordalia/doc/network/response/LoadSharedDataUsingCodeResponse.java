/*
 * Models a JSON response with an activation flag and a Receiver record; the helpers turn these
 * into a yes/no activation answer, an email-account check and one account string picked from the
 * receiver's contact fields.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;
import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoadSharedDataUsingCodeResponse extends BaseResponse implements ICrypto {

    @SerializedName("req_activation")
    public String reqActivation;

    @SerializedName("receiver")
    public Receiver receiver;

    /**
     * Case-insensitive match on "yes"; null or any other value gives false.
     */
    public boolean isReqActivation() {
        return reqActivation != null && reqActivation.equalsIgnoreCase("yes");
    }

    /**
     * Reads receiver directly, so receiver must be present, and tests email only for null.
     */
    public boolean isEmailAccount() {
        return receiver.email != null;
    }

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

    public class Receiver {

        @SerializedName("country_code")
        public String countryCode;

        @SerializedName("first_name")
        public String firstName;

        @SerializedName("last_name")
        public String lastName;

        @SerializedName("user_name")
        public String username;

        @SerializedName("phone_number")
        public String phoneNumber;

        @SerializedName("iso_code")
        public String isoCode;

        @SerializedName("email")
        public String email;

        /**
         * Returns the first of email, phoneNumber and username that Utils.isEmptyString does not
         * reject, in that order, else an empty string; with email unset and both phoneNumber and
         * username set, phoneNumber is returned.
         */
        public String getAccount(){
            if(!Utils.isEmptyString(email)){
                return email;
            }

            if(!Utils.isEmptyString(phoneNumber)){
                return phoneNumber;
            }

            if(!Utils.isEmptyString(username)){
                return username;
            }

            return "";
        }
    }
}
