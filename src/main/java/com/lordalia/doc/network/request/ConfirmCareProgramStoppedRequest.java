/*
 * Wraps a ConfirmCareProgramStoppedSender so execute can confirm that a single care program,
 * identified by cpId, has stopped.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.ConfirmCareProgramStoppedResponse;
import com.lordalia.doc.network.sender.ConfirmCareProgramStoppedSender;

import retrofit2.Call;

public class ConfirmCareProgramStoppedRequest extends BaseRequest {
    private ConfirmCareProgramStoppedSender sender;
    public ConfirmCareProgramStoppedRequest(ConfirmCareProgramStoppedSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<ConfirmCareProgramStoppedResponse> getCall(IApi api) {
        // The token, reqTime and cpId are read from the sender when the call is built, not when
        // the request is constructed.
        return api.confirmCareProgramStopped(sender.token, sender.reqTime, sender.cpId);
    }
}
