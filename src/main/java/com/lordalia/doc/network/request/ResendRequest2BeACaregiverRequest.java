/*
 * Builds the Call for IApi.resendRequest2BeACaregiver, passing the sender's recordId along with
 * token, reqTime and baseDeviceInfo. The ResendInviteSender is read only when getCall runs.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.ResendRequest2BeACaregiverResponse;
import com.lordalia.doc.network.sender.ResendInviteSender;

import retrofit2.Call;

public class ResendRequest2BeACaregiverRequest extends BaseRequest {
    private ResendInviteSender sender;

    public ResendRequest2BeACaregiverRequest(ResendInviteSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<ResendRequest2BeACaregiverResponse> getCall(IApi client) {
        return client.resendRequest2BeACaregiver(sender.token, sender.reqTime, sender.recordId, sender.baseDeviceInfo);
    }
}
