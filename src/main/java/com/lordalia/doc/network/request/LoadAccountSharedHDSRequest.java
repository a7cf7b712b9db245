/*
 * Builds the retrofit Call for IApi.loadAccountSharedHDS from only the sender's token and reqTime.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.LoadAccountSharedHDSResponse;
import com.lordalia.doc.network.sender.LoadAccountSharedHDSSender;

import retrofit2.Call;

public class LoadAccountSharedHDSRequest extends BaseRequest {
    private LoadAccountSharedHDSSender sender;

    /**
     * Keeps the sender by reference. A null sender is accepted here and fails with a
     * NullPointerException only once getCall reads it.
     */
    public LoadAccountSharedHDSRequest(LoadAccountSharedHDSSender sender){
        this.sender=sender;
    }

    @Override
    public Call<LoadAccountSharedHDSResponse> getCall(IApi client) {
        return client.loadAccountSharedHDS(sender.token,sender.reqTime);
    }
}
