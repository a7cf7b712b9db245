/*
 * Holds a LogoutSender and a callback. getCall sends only the token to IApi.sendRequestLogout, and
 * execute() runs the request through the inherited execute(Callback) with the stored callback.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.LogoutResponse;
import com.lordalia.doc.network.sender.LogoutSender;

import retrofit2.Call;
import retrofit2.Callback;

public class LogoutRequest extends BaseRequest {
    private LogoutSender sender;
    private Callback<LogoutResponse> callback;

    public LogoutRequest(LogoutSender sender,Callback<LogoutResponse> callback){
        this.sender=sender;
        this.callback=callback;
    }

    @Override
    protected Call getCall(IApi client) {
        // No reqTime is sent for logout, only the token.
        return client.sendRequestLogout(sender.token);
    }

    public void execute(){
        execute(this.callback);
    }
}
