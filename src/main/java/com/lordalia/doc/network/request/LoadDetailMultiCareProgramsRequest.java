/*
 * Turns a LoadDetailOfMultiCPsSender into the Call for IApi.loadDetailMultiCarePrograms,
 * forwarding token, reqTime, cpIds and siteInfo unchanged. This class does no validation or
 * conversion of these values.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.LoadDetailMultiCareProgramsResponse;
import com.lordalia.doc.network.sender.LoadDetailOfMultiCPsSender;

import retrofit2.Call;

public class LoadDetailMultiCareProgramsRequest extends BaseRequest {
    private LoadDetailOfMultiCPsSender sender;

    public LoadDetailMultiCareProgramsRequest(LoadDetailOfMultiCPsSender sender){
        this.sender=sender;
    }

    @Override
    public Call<LoadDetailMultiCareProgramsResponse> getCall(IApi client) {
        return client.loadDetailMultiCarePrograms(sender.token,sender.reqTime,sender.cpIds,sender.siteInfo);
    }
}
