/*
 * Builds the call for a single anchor date request status change: the sender given to the
 * constructor supplies the token, the new status and the request id, and getCall hands them to the
 * API method in that order.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.SetStatusForAnchorDateRequestResponse;
import com.lordalia.doc.network.sender.SetStatusForAnchorDateRequestSender;

import retrofit2.Call;

public class SetStatusForAnchorDateRequestRequest extends BaseRequest {

    private SetStatusForAnchorDateRequestSender sender;

    public SetStatusForAnchorDateRequestRequest(SetStatusForAnchorDateRequestSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<SetStatusForAnchorDateRequestResponse> getCall(IApi apiInterface) {
        return apiInterface.setStatusForAnchorDateRequest(((SetStatusForAnchorDateRequestSender) sender).token, sender.status, sender.requestId);
    }
}
