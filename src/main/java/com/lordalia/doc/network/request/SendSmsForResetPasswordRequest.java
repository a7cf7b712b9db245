/*
 * Builds the Call for IApi.sendSmsForResetPassword from a ResetPasswordSender, forwarding token,
 * reqTime, siteID, account and resetAll. The sender is held by reference and read only when
 * getCall runs.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.ResetPasswordResponse;
import com.lordalia.doc.network.sender.ResetPasswordSender;

import retrofit2.Call;

public class SendSmsForResetPasswordRequest extends BaseRequest {
    private ResetPasswordSender sender;

    public SendSmsForResetPasswordRequest(ResetPasswordSender sender){
        this.sender=sender;
    }

    @Override
    public Call<ResetPasswordResponse> getCall(IApi client) {
        return client.sendSmsForResetPassword(sender.token,sender.reqTime,sender.siteID,sender.account,sender.resetAll);
    }
}
