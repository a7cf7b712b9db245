/*
 * Pairs a LoadSecurityQuestionSender with the callback given at construction. getCall builds the
 * IApi.loadSecurityQuestion Call from token and reqTime, and the no-argument execute hands the
 * stored callback to the inherited execute(Callback).
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.LoadSecurityQuestionResponse;
import com.lordalia.doc.network.sender.LoadSecurityQuestionSender;

import retrofit2.Call;
import retrofit2.Callback;

public class LoadSecurityQuestionRequest extends BaseRequest {
    private LoadSecurityQuestionSender sender;
    private Callback<LoadSecurityQuestionResponse> callback;

    public LoadSecurityQuestionRequest(LoadSecurityQuestionSender sender, Callback<LoadSecurityQuestionResponse> callback){
        this.sender=sender;
        this.callback=callback;
    }

    @Override
    protected Call getCall(IApi client) {
        return client.loadSecurityQuestion(sender.token,sender.reqTime);
    }

    /**
     * Lets callers start the request without passing the callback again.
     */
    public void execute(){
        execute(this.callback);
    }
}
