/*
 * Gson-mapped named score whose value arrives as a string, not a number.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Score implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public String value;
}
