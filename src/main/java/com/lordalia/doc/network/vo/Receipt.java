/*
 * Holds a purchase receipt mapped from JSON: the purchasing user, product, transaction and
 * original transaction ids, raw receipt data, start and end dates, API partner, creation date,
 * billing period and sharing user. It has no behavior, and dates are kept as raw strings rather
 * than parsed.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Receipt implements Serializable {
    @SerializedName("_id")
    public String id;

    @SerializedName("user_purchase")
    public String userPurchase;
    @SerializedName("product_id")
    public String productId;

    @SerializedName("transaction_id")
    public String transactionId;
    @SerializedName("original_transaction_id")
    public String originalTransactionId;

    @SerializedName("receipt_data")
    public String receiptData;

    @SerializedName("start_date")
    public String startDate;

    @SerializedName("end_date")
    public String endDate;

    @SerializedName("api_partner")
    public String apiPartner;

    @SerializedName("creation_date")
    public String creationDate;

    @SerializedName("billing_period")
    public String billingPeriod;

    @SerializedName("sharing_user")
    public String sharingUser;

}
