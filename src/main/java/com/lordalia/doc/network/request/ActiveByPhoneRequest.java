/*
 * Wraps an ActiveByPhoneSender so that BaseRequest.execute can build and enqueue the
 * activateByPhone call from it.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.ActiveByPhoneResponse;
import com.lordalia.doc.network.sender.ActiveByPhoneSender;

import retrofit2.Call;

public class ActiveByPhoneRequest extends BaseRequest {

    private ActiveByPhoneSender sender;
    public ActiveByPhoneRequest(ActiveByPhoneSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<ActiveByPhoneResponse> getCall(IApi api) {
        // Sends the token, the request time and the code taken from the sender at call time, in
        // that order.
        return api.activateByPhone(sender.token, sender.reqTime, sender.code);
    }
}
