/*
 * Models a JSON response with a req_activation flag string, read through isReqActivation, and a
 * nested Data record of id, hash, salt, activation flag, email and phone; it does not implement
 * ICrypto.
 */
package com.lordalia.doc.network.response;

import com.google.gson.annotations.SerializedName;

public class LoadInvitedUserNeedActivatedResponse extends BaseResponse {

    @SerializedName("req_activation")
    public String reqActivation;

    @SerializedName("data")
    public Data data;

    /**
     * Compares ignoring case, so "Yes" or "YES" give true, while null, "no" or any other text give
     * false.
     */
    public boolean isReqActivation() {
        return reqActivation != null && reqActivation.equalsIgnoreCase("yes");
    }

    @Override
    public void encrypt() {

    }

    @Override
    public void decrypt() {

    }

    public static class Data {

        @SerializedName("_id")
        public String id;

        @SerializedName("hash")
        public String hash;

        @SerializedName("salt")
        public String salt;

        /**
         * A primitive boolean, so it reads as false when the key is absent.
         */
        @SerializedName("is_activated")
        public boolean isActivated;

        @SerializedName("email")
        public String email;


        @SerializedName("phone_number")
        public String phoneNumber;

    }
}
