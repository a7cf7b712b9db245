/*
 * Turns a CreateNewHdsSharedSampleSender into the createNewHDSSharedSamples call, answered with a
 * CreateNewHealthDataResponse.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.CreateNewHealthDataResponse;
import com.lordalia.doc.network.sender.CreateNewHdsSharedSampleSender;

import retrofit2.Call;

public class CreateNewHDSSharedSamplesRequest extends BaseRequest {

    private CreateNewHdsSharedSampleSender sender;
    public CreateNewHDSSharedSamplesRequest(CreateNewHdsSharedSampleSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<CreateNewHealthDataResponse> getCall(IApi api) {
        // Passes the sample data, userSettings and baseDeviceInfo after the token and reqTime, all
        // by position.
        return api.createNewHDSSharedSamples(sender.token, sender.reqTime, sender.data, sender.userSettings, sender.baseDeviceInfo);
    }
}
