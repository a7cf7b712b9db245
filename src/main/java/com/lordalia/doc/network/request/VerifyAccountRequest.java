/*
 * Builds the account verification call and keeps its callback for the no-argument execute. The
 * sender is encrypted in the constructor. getCall then sends the token, request time, password and
 * account, with the password placed before the account.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.VerifyAccountResponse;
import com.lordalia.doc.network.sender.VerifyAccountSender;

import retrofit2.Call;
import retrofit2.Callback;

public class VerifyAccountRequest extends BaseRequest {
    private VerifyAccountSender sender;
    private Callback<VerifyAccountResponse> callback;

    public VerifyAccountRequest(VerifyAccountSender sender, Callback<VerifyAccountResponse> callback) {
        this.sender = sender;
        this.callback = callback;
        sender.encrypt("");
    }

    @Override
    protected Call getCall(IApi apiInterface) {
        return apiInterface.verifyAccount(sender.token, sender.reqTime, sender.pwd, sender.account);
    }

    public void execute() {
        execute(callback);
    }
}
