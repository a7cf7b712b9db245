/*
 * Plain Gson holder for a country code, country name and dialing code, with no behaviour of its
 * own.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

public class CountryData {
    @SerializedName("country")
    public String country;
    @SerializedName("country_name")
    public String countryName;
    @SerializedName("dialing_code")
    public String dialingCode;

}
