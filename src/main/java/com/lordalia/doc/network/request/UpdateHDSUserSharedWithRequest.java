/*
 * Builds the call that updates who an HDS record is shared with, sending the record id,
 * productPaid and subscription name from the sender together with the token and request time.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.UpdateHDSUserSharedWithResponse;
import com.lordalia.doc.network.sender.UpdateHDSSharedWithSender;

import retrofit2.Call;

public class UpdateHDSUserSharedWithRequest extends BaseRequest {
    private UpdateHDSSharedWithSender sender;

    public UpdateHDSUserSharedWithRequest(UpdateHDSSharedWithSender sender) {
        this.sender = sender;
    }

    /**
     * The last argument is the fixed string "1" rather than a sender field, so every call sends
     * the same value there.
     */
    @Override
    public Call<UpdateHDSUserSharedWithResponse> getCall(IApi apiInterface) {
        return apiInterface.updateHDSUserSharedWith(sender.token,
                sender.reqTime, sender.recordId, sender.productPaid, sender.subscriptionName, "1");
    }
}
