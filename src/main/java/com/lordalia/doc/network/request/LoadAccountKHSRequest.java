/*
 * Turns a LoadAccountKHSSender into a retrofit Call by handing its token, reqTime and account to
 * IApi.loadAccountKHS. The sender's fields are read when getCall runs, not when the request is
 * built.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.LoadAccountKHSResponse;
import com.lordalia.doc.network.sender.LoadAccountKHSSender;

import retrofit2.Call;

public class LoadAccountKHSRequest extends BaseRequest {
    private LoadAccountKHSSender sender;

    public LoadAccountKHSRequest(LoadAccountKHSSender sender){
        this.sender=sender;
    }

    @Override
    public Call<LoadAccountKHSResponse> getCall(IApi client) {
        return client.loadAccountKHS(sender.token,sender.reqTime,sender.account);
    }
}
