/*
 * Builds the call that sets a status on several surgery date requests at once: the constructor
 * keeps the sender, and getCall passes its token, data, timezone and timezone label to the API in
 * that order.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.SetStatus4MultiSurgeryDateReqResponse;
import com.lordalia.doc.network.sender.SetStatusForMultiAnchorDateSender;

import retrofit2.Call;

public class SetStatus4MultiSurgeryDateReqRequest extends BaseRequest {
    private SetStatusForMultiAnchorDateSender sender;

    public SetStatus4MultiSurgeryDateReqRequest(SetStatusForMultiAnchorDateSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<SetStatus4MultiSurgeryDateReqResponse> getCall(IApi apiInterface) {
        return apiInterface.setStatus4MultiSurgeryDateReq(((SetStatusForMultiAnchorDateSender) sender).token,
                sender.data, sender.timezone, sender.timezoneLabel);
    }
}
