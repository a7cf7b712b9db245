/*
 * Gson-mapped surgery date request with an id, the requested date and time, a notice message, and
 * a nested Status block that holds status text, a description, a numeric code and a status date.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SurgeryDateRequest implements ICrypto, Serializable {
    static ArrayList<String> ignoreFieldList = new ArrayList<>();

    @SerializedName("_id")
    public String id;

    @SerializedName("date_req")
    public String dateReq;

    @SerializedName("time_req")
    public String timeReq;

    /**
     * The JSON key notice lands in the Java field msg.
     */
    @SerializedName("notice")
    public String msg;

    @SerializedName("status")
    public Status status;

    /**
     * Nested type stored under the outer status key, so its inner text is read as status.status.
     */
    public static class Status implements ICrypto, Serializable {
        @SerializedName("status")
        public String status;

        @SerializedName("desc")
        public String desc;

        @SerializedName("code")
        public int code;

        @SerializedName("status_date")
        public String status_date;

        /**
         * Returns null rather than a list of field names, as the outer class also does.
         */
        @Override
        public ArrayList<String> getFieldsCryptoIgnore() {
            return null;
        }
    }

    static {
        ignoreFieldList.add("_id");
    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
