/*
 * Gson-mapped style and size for a lightning box, both kept as raw text.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LightningBoxStyle implements ICrypto, Serializable
{

    @SerializedName("style")
    public String style;
    @SerializedName("size")
    public String size;

    public LightningBoxStyle()
    {

    }

    /**
     * Returns null rather than a list of field names.
     */
    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
