/*
 * Pairs one care program response, from "pro_obj", with its list of ItemDetail entries, from
 * "item", as Gson parses them.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.network.response.SmartListResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CareProgramInfo {
    @SerializedName("pro_obj")
    public SmartListResponse cp;

    @SerializedName("item")
    public ArrayList<ItemDetail> items;
}
