/*
 * Gson-mapped recurrence settings for an item: an id, flags for recurring, never-ending and
 * breakout, a frequency string and a limit on the number of occurrences.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RecurringAttribute implements ICrypto, Serializable {

    @SerializedName("recurring_id")
    public String id;

    @SerializedName("recurring")
    public boolean recurring;

    @SerializedName("end_never")
    public boolean endNever;

    @SerializedName("breakout")
    public boolean breakout;

    @SerializedName("frequency")
    public String frequency;

    /**
     * Gson maps this field only from the key spelled exactly as in the annotation.
     */
    @SerializedName("end_after_occurances")
    public int endAfterOccurence;


    /**
     * Returns null rather than a list of field names.
     */
    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
