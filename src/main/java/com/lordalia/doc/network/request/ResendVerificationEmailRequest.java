/*
 * Builds the Call for IApi.resendVerificationEmail from a ResendVerificationEmailSender,
 * forwarding token, reqTime, email and siteID in that order. The sender is stored by reference and
 * read only inside getCall.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.ResendVerificationEmailResponse;
import com.lordalia.doc.network.sender.ResendVerificationEmailSender;

import retrofit2.Call;

public class ResendVerificationEmailRequest extends BaseRequest {
    private ResendVerificationEmailSender sender;

    public ResendVerificationEmailRequest(ResendVerificationEmailSender sender){
        this.sender=sender;
    }

    @Override
    public Call<ResendVerificationEmailResponse> getCall(IApi client) {
        return client.resendVerificationEmail(sender.token,sender.reqTime,sender.email,sender.siteID);
    }
}
