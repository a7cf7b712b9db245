/*
 * Builds the receipt verification call with full purchase details. Apart from the token and
 * request time, it reads every value through the sender's getters: record id, API partner,
 * transaction and product ids, billing period, receipt data, start date, package name and device
 * info.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.VerifyReceiptResponse;
import com.lordalia.doc.network.sender.VerifyReceiptSender;

import retrofit2.Call;

public class VerifyReceiptRequest extends BaseRequest {

    private VerifyReceiptSender sender;

    public VerifyReceiptRequest(VerifyReceiptSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<VerifyReceiptResponse> getCall(IApi apiInterface) {
        return apiInterface.verifyReceipt(sender.token, sender.reqTime,
                sender.getRecordId(), sender.getApiPartner(), sender.getTransactionId(),
                sender.getProductId(), sender.getBillingPeriod(), sender.getReceiptData(),
                sender.getStartDate(), sender.getPackageName(), sender.getDeviceInfo());
    }
}
