/*
 * Country dialing entry read from JSON, with an equality rule that still works when either the ISO
 * code or the dial code is empty.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CountryCode implements ICrypto, Serializable {

    @SerializedName("code")
    public String iso = "";//LK
    @SerializedName("dial_code")
    public String dialCode = "";


    @SerializedName("name")
    public String name = "";

    /**
     * Returns null instead of a list of names.
     */
    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }

    /**
     * When this object's iso is empty, dial codes alone decide. When its dial code is empty, iso
     * decides, ignoring case. Otherwise both must match. Example: this ("", "+94") equals other
     * ("LK", "+94") by the first rule.
     */
    @Override
    public boolean equals(Object obj) {
        CountryCode countryCode = (CountryCode) obj;

        if (Utils.isEmptyString(this.iso)) {
            if (countryCode.dialCode.equals(dialCode)) {
                return true;
            }
        }
        if (Utils.isEmptyString(this.dialCode)) {
            if (countryCode.iso.equalsIgnoreCase(this.iso)) {
                return true;
            }
        }
        if (!Utils.isEmptyString(this.iso)) {
            if (countryCode.dialCode.equals(dialCode)) {
                if (countryCode.iso.equalsIgnoreCase(this.iso)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getDisplayName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.iso + " " + this.dialCode + " " + this.name;
    }

}
