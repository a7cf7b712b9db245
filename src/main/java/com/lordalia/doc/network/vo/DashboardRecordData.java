/*
 * Gson holder pairing a list id under the key mylist with an item value kept as a raw string.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

public class DashboardRecordData {

    @SerializedName("mylist")
    public String cpId;


    @SerializedName("item")
    public String itemJsonArr;


}
