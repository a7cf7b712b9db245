/*
 * Gson-mapped record of one encrypted data key: a label, an IV for unwrapping the key, an IV for
 * the data, and the wrapped key text. List lookups match items by label alone.
 */
package com.lordalia.doc.security;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
{
    "ref21": "REF21.1",
    "ref22": "REF22.1",
    "ref23": "<data>",
    "ref24": "<data>",
    "ref25": "<data>"
    }
*/

public class DEKItem implements Serializable {
    @SerializedName("ref21")
    public String algorithm = "REF21.1";
    @SerializedName("ref22")
    public String dekLabel = "";

    @SerializedName("ref23")
    public String ivEdek;

    @SerializedName("ref24")
    public String ivData;

    @SerializedName("ref25")
    public String edek;

    public DEKItem(String dekLabel) {
        this.dekLabel = dekLabel;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares labels ignoring case and casts obj directly, so callers pass a non-null
        // DEKItem.
        return dekLabel.equalsIgnoreCase(((DEKItem) obj).dekLabel);
    }
}
