/*
 * Gson-mapped notification entry of an item, with a name, time string, offset, schedule number,
 * message and id.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationSetting implements ICrypto, Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("time")
    public String time;

    /**
     * The int fields default to 0 when their key is missing, so a zero offset and an absent one
     * look the same.
     */
    @SerializedName("offset")
    public int offset;

    @SerializedName("number_schedule")
    public int scheduleNumber;

    @SerializedName("message")
    public String message;

    @SerializedName("_id")
    public String id;


    public NotificationSetting() {

    }

    /**
     * Returns null, not a list of field names.
     */
    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
