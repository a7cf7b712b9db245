/*
 * Builds the Call for IApi.loadSharedDataUsingCode, forwarding the sender's token, reqTime,
 * msgCode and population.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.LoadSharedDataUsingCodeResponse;
import com.lordalia.doc.network.sender.LoadShareDataUsingCodeSender;

import retrofit2.Call;

public class LoadSharedDataUsingCodeRequest extends BaseRequest {
    private LoadShareDataUsingCodeSender sender;

    public LoadSharedDataUsingCodeRequest(LoadShareDataUsingCodeSender sender){
        this.sender=sender;
    }

    @Override
    public Call<LoadSharedDataUsingCodeResponse> getCall(IApi client) {
        // The sender is read here, not at construction, so a null sender fails only at this point.
        return client.loadSharedDataUsingCode(sender.token, sender.reqTime, sender.msgCode, sender.population);
    }
}
