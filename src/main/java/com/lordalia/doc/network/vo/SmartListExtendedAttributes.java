/*
 * Gson-mapped extra clinical descriptors for a smart list, all kept as strings: anatomic location,
 * involved organ and system, surgeon type, rare condition, specialty names, annual rate,
 * population and pathology.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SmartListExtendedAttributes implements ICrypto, Serializable {

    @SerializedName("anatomic_location")
    public String anatomicLocation;

    @SerializedName("involved_organ")
    public String involvedOrgan;

    @SerializedName("involved_system")
    public String involvedSystem;

    @SerializedName("surgeon_type")
    public String surgeonType;

    @SerializedName("rare_condition")
    public String rareCondition;

    @SerializedName("spec_name_based_jh")
    public String specNameBased;

    /**
     * Kept as a string; nothing in this class converts it to a number.
     */
    @SerializedName("annual_rate")
    public String annualRate;

    @SerializedName("specialty_name")
    public String specialtyName;

    @SerializedName("population")
    public String population;

    @SerializedName("pathology")
    public String pathology;

    /**
     * Returns null rather than a list of field names.
     */
    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
