/*
 * Builds a raw, untyped Call for IApi.resendVerificationSMS from the sender's token, reqTime,
 * phone and siteID.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.sender.ResendVerificationSMSSender;

import retrofit2.Call;

public class ResendVerificationSMSRequest extends BaseRequest {
    /**
     * This field is package-private, so other classes in this package can see it.
     */
    ResendVerificationSMSSender sender;

    public ResendVerificationSMSRequest(ResendVerificationSMSSender sender){
        this.sender=sender;
    }

    @Override
    protected Call getCall(IApi client) {
        return client.resendVerificationSMS(sender.token,sender.reqTime,sender.phone,sender.siteID);
    }
}
