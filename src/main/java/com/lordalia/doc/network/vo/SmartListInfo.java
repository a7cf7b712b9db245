/*
 * Gson-mapped identity of a smart list: display name, version, id, alias names and list name.
 * getFieldsCryptoIgnore reports the id field through a static list.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SmartListInfo implements ICrypto, Serializable {

    @SerializedName("disp_name")
    public String displayName;

    @SerializedName("version")
    public String version;

    @SerializedName("_id")
    public String id;

    @SerializedName("alias_name")
    public String[] aliasNameArray;

    @SerializedName("smartlist_name")
    public String smartlistName;

    /**
     * One static list, built once when the class loads and returned to every instance, so any
     * change to it affects all SmartListInfo objects.
     */
    static ArrayList<String> ignoreFieldList = new ArrayList<>();

    static {
        // The entry matches the Java field name id rather than the JSON key _id.
        ignoreFieldList.add("id");
    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return ignoreFieldList;
    }
}
