/*
 * Builds the call that sends care program changes from a provider: getCall passes the token,
 * patient id, original id and change data held by the sender given at construction.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.UpdateCPChangesResponse;
import com.lordalia.doc.network.sender.UpdateCpChangesSender;

import retrofit2.Call;

public class UpdateCPChangesRequest extends BaseRequest {

    private UpdateCpChangesSender sender;

    public UpdateCPChangesRequest(UpdateCpChangesSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<UpdateCPChangesResponse> getCall(IApi apiInterface) {
        return apiInterface.updateCPChangesFromProvider(((UpdateCpChangesSender) sender).token,
                sender.patientId, sender.originalId, sender.dataCpChange);
    }
}
