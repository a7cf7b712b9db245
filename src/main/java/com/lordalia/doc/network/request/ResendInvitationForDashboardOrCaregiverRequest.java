/*
 * Builds the Call for IApi.resendInvitationForDashboardOrCaregiver from the sender's token,
 * reqTime and account. No field beyond these three is passed, so this class makes no choice
 * between dashboard and caregiver.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.ResendInvitationForDashboardOrCaregiverResponse;
import com.lordalia.doc.network.sender.ResendInvitationForDashboardOrCaregiverSender;

import retrofit2.Call;

public class ResendInvitationForDashboardOrCaregiverRequest extends BaseRequest {
    private ResendInvitationForDashboardOrCaregiverSender sender;

    /**
     * Keeps the sender by reference, and getCall reads it when invoked.
     */
    public ResendInvitationForDashboardOrCaregiverRequest(ResendInvitationForDashboardOrCaregiverSender sender){
        this.sender=sender;
    }

    @Override
    public Call<ResendInvitationForDashboardOrCaregiverResponse> getCall(IApi client) {
        return client.resendInvitationForDashboardOrCaregiver(sender.token,sender.reqTime,sender.account);
    }
}
