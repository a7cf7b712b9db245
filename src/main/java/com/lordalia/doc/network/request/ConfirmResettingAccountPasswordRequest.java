/*
 * Turns a ConfirmResettingPasswordSender into the confirmResettingAccountPassword call, which
 * BaseRequest.execute enqueues with the caller's callback.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.ConfirmResettingAccountPasswordResponse;
import com.lordalia.doc.network.sender.ConfirmResettingPasswordSender;

import retrofit2.Call;

public class ConfirmResettingAccountPasswordRequest extends BaseRequest {

    private ConfirmResettingPasswordSender sender;

    public ConfirmResettingAccountPasswordRequest(ConfirmResettingPasswordSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<ConfirmResettingAccountPasswordResponse> getCall(IApi api) {
        // Sends the sender's key after the token and reqTime; whatever the sender holds at execute
        // time is what goes out.
        return api.confirmResettingAccountPassword(sender.token, sender.reqTime, sender.key);
    }
}
