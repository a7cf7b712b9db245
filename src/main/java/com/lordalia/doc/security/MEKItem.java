/*
 * Gson-mapped record of one encrypted copy of the master key: a label, a salt for key derivation,
 * an IV and the wrapped key text. List lookups match items by label alone.
 */
package com.lordalia.doc.security;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
{
    "ref31":"REF31.1",
    "ref32":"REF32.1",
    "ref33":"<data>",
    "ref34":"<data>",
    "ref35":"<data>"
}
*/

public class MEKItem implements Serializable {
    @SerializedName("ref31")
    public String algorithm = "REF31.1";
    @SerializedName("ref32")
    public String mekLabel = "";

    @SerializedName("ref33")
    public String salt;

    @SerializedName("ref34")
    public String iv;

    @SerializedName("ref35")
    public String emek;

    public MEKItem(String mekLabel) {
        this.mekLabel = mekLabel;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares labels ignoring case and casts obj directly, so callers pass a non-null
        // MEKItem.
        return mekLabel.equalsIgnoreCase(((MEKItem) obj).mekLabel);
    }

}
