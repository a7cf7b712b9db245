/*
 * Builds the account login call and keeps the caller's callback so the request can be started
 * without passing one. encrypt runs on the sender in the constructor, before getCall reads the
 * token, request time, account and password.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.SignInResponse;
import com.lordalia.doc.network.sender.SignInSender;

import retrofit2.Call;
import retrofit2.Callback;

public class SignInRequest extends BaseRequest {
    private SignInSender sender;
    private Callback<SignInResponse> callback;

    public SignInRequest(SignInSender sender, Callback<SignInResponse> callback) {
        this.sender = sender;
        this.sender.encrypt("");
        this.callback = callback;
    }

    @Override
    protected Call getCall(IApi apiInterface) {
        return apiInterface.login(sender.token, sender.reqTime, sender.account, sender.pwd,
                GlobalSingleton.INSTANCE.getDeviceToken(), sender.baseDeviceInfo);
    }

    /**
     * Starts the request with the callback stored at construction, passing it to the inherited
     * execute(Callback).
     */
    public void execute() {
        execute(callback);
    }
}
