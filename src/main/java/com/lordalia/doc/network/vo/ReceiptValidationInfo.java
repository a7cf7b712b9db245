/*
 * Gson-mapped receipt validation result holding long start and end values and an integer partner
 * code.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

public class ReceiptValidationInfo {
    @SerializedName("start_date")
    public long startDate;
    @SerializedName("end_date")
    public long endDate;
    @SerializedName("api_partner")
    public int apiPartner;
}
