/*
 * Gson-mapped value description with a type, a default and an enum string. The Java field names
 * differ from the JSON keys because default and enum are reserved words.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemValue implements ICrypto, Serializable
{
    @SerializedName("type")
    public String type;

    @SerializedName("default")
    public String defValue;

    @SerializedName("enum")
    public String enumValue;

    public ItemValue()
    {

    }

    /**
     * Returns null, not a list of field names.
     */
    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
