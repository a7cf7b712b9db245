/*
 * Turns a ForgotAccountPasswordSender into the forgotAccountPassword call, preparing the sender
 * once at construction.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.ForgotAccountPasswordResponse;
import com.lordalia.doc.network.sender.ForgotAccountPasswordSender;

import retrofit2.Call;

public class ForgotAccountPasswordRequest extends BaseRequest {
    private ForgotAccountPasswordSender sender;

    public ForgotAccountPasswordRequest(ForgotAccountPasswordSender sender) {
        this.sender = sender;
        // encrypt runs once, before the sender is used, so getCall sends the fields as they stand
        // after it; building two requests from one sender runs it twice.
        this.sender.encrypt("");
    }

    @Override
    public Call<ForgotAccountPasswordResponse> getCall(IApi api) {
        // Seven fields go out by position, from the token and reqTime through the two sq values.
        return api.forgotAccountPassword(sender.token, sender.reqTime, sender.account, sender.newPwd, sender.khs, sender.sq1, sender.sq2);
    }
}
