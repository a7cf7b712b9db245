/*
 * Holds per-program options: a followed-by-provider counter, a dashboard record id and a dashboard
 * enrolment flag. Gson maps them from the JSON keys. The flag's Java field keeps the snake-case
 * name.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CareProgramOption implements ICrypto, Serializable {
    @SerializedName("followed_by_provider")
    public int followedByProvider;

    @SerializedName("db_record_id")
    public String dbRecordId;

    @SerializedName("dashboard_enroll")
    public boolean dashboard_enroll;

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
