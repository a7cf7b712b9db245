/*
 * Builds the call that updates several patient smart list items in one request, sending the token,
 * a care program id and the combined item data held by the sender passed to the constructor.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.UpdateMultiPatientSmartlistItemsResponse;
import com.lordalia.doc.network.sender.UpdateMultiItemSender;

import retrofit2.Call;

public class UpdateMultiPatientSmartlistItemsRequest extends BaseRequest {

    private UpdateMultiItemSender sender;

    public UpdateMultiPatientSmartlistItemsRequest(UpdateMultiItemSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<UpdateMultiPatientSmartlistItemsResponse> getCall(IApi apiInterface) {
        return apiInterface.updateMultiPatientSmartlistItems(sender.token,
                sender.cpId, sender.data);
    }
}
