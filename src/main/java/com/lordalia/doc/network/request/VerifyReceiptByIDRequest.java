/*
 * Builds the call that verifies a receipt by record id alone, sending the token, request time,
 * record id and base device info from the sender kept since construction.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.VerifyReceiptByIDResponse;
import com.lordalia.doc.network.sender.VerifyReceiptByIDSender;

import retrofit2.Call;

public class VerifyReceiptByIDRequest extends BaseRequest {

    private VerifyReceiptByIDSender sender;

    public VerifyReceiptByIDRequest(VerifyReceiptByIDSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<VerifyReceiptByIDResponse> getCall(IApi apiInterface) {
        return apiInterface.verifyReceiptByID(sender.token, sender.reqTime,
                sender.recordId, sender.baseDeviceInfo);
    }
}
