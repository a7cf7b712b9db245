/*
 * Turns an ActiveByUserEmailSender into the activateByUserEmail call, which BaseRequest.execute
 * then enqueues with the caller's callback.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.ActivateByUserEmailResponse;
import com.lordalia.doc.network.sender.ActiveByUserEmailSender;

import retrofit2.Call;

public class ActivateByUserEmailRequest extends BaseRequest {
    private ActiveByUserEmailSender sender;
    public ActivateByUserEmailRequest(ActiveByUserEmailSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<ActivateByUserEmailResponse> getCall(IApi api) {
        // Reads token, reqTime and usr when the call is built, so changes made to the sender
        // before execute are still sent.
        return api.activateByUserEmail(sender.token, sender.reqTime, sender.usr);
    }
}
