/*
 * Wraps a LoadAccountInfoSender and, when getCall is invoked, passes its token and reqTime to
 * IApi.loadAllAccountInformation. It returns the resulting Call without running it.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.LoadAllAccountInformationResponse;
import com.lordalia.doc.network.sender.LoadAccountInfoSender;

import retrofit2.Call;

public class LoadAllAccountInformationRequest extends BaseRequest {
    private LoadAccountInfoSender sender;

    public LoadAllAccountInformationRequest(LoadAccountInfoSender sender){
        this.sender=sender;
    }

    @Override
    public Call<LoadAllAccountInformationResponse> getCall(IApi client) {
        return client.loadAllAccountInformation(sender.token,sender.reqTime);
    }
}
