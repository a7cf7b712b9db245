/*
 * Holds a phone number with its country calling code and short country name, and treats two
 * instances as equal when their full phone strings match.
 */
package com.lordalia.doc.network.vo;

import java.io.Serializable;

public class PhoneInfo implements Serializable {
    private String fullPhone = "";
    private String countryCode = "";
    private String countryShortName = "";

    public PhoneInfo(String fullPhone,String countryCode,String countryShortName) {
        // The constructor overwrites the "" defaults with whatever is passed, including null.
        this.fullPhone   = fullPhone;
        this.countryCode = countryCode;
        this.countryShortName = countryShortName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getFullPhone() {
        return this.fullPhone;
    }

    public String getCountryShortName() {
        return countryShortName;
    }

    /**
     * Returns the same field as getCountryShortName.
     */
    public String getIsoCode() {
        return countryShortName;
    }


    public void setCountryShortName(String countryShortName) {
        this.countryShortName = countryShortName;
    }

    public void setFullPhone(String fullPhone) {
        this.fullPhone = fullPhone;
    }

    @Override
    public boolean equals(Object obj) {
        // The country fields are ignored, so equal numbers with different country data still
        // compare equal.
        return fullPhone.equals(((PhoneInfo)obj).fullPhone);
    }
}
