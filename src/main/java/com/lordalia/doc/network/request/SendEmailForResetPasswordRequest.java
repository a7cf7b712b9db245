/*
 * Builds the Call for IApi.sendEmailForResetPassword from a ResetPasswordSender's token, reqTime,
 * siteID, account and resetAll. SendSmsForResetPasswordRequest takes the same sender and fields
 * but calls the SMS method.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.ResetPasswordResponse;
import com.lordalia.doc.network.sender.ResetPasswordSender;

import retrofit2.Call;

public class SendEmailForResetPasswordRequest extends BaseRequest{
    private ResetPasswordSender sender;

    public SendEmailForResetPasswordRequest(ResetPasswordSender sender){
        this.sender=sender;
    }

    @Override
    public Call<ResetPasswordResponse> getCall(IApi client) {
        return client.sendEmailForResetPassword(sender.token,sender.reqTime,sender.siteID,sender.account,sender.resetAll);
    }
}
