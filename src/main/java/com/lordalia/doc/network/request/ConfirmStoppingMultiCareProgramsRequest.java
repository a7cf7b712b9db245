/*
 * Wraps a ConfirmMultiCPsStoppedSender so execute can confirm that several care programs have
 * stopped in one call.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.ConfirmStoppingMultiCareProgramsResponse;
import com.lordalia.doc.network.sender.ConfirmMultiCPsStoppedSender;

import retrofit2.Call;

public class ConfirmStoppingMultiCareProgramsRequest extends BaseRequest {

    private ConfirmMultiCPsStoppedSender sender;
    public ConfirmStoppingMultiCareProgramsRequest(ConfirmMultiCPsStoppedSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<ConfirmStoppingMultiCareProgramsResponse> getCall(IApi api) {
        // All the program identifiers travel in the single ids argument to
        // confirmMultiCareProgramsAreStopped, after the token and reqTime.
        return api.confirmMultiCareProgramsAreStopped(sender.token, sender.reqTime, sender.ids);
    }
}
