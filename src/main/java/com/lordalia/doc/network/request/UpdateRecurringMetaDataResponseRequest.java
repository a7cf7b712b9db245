/*
 * Builds the call that updates recurring metadata. getCall sends the sender's slId, data, order
 * number and day list after the token and request time, and the call is typed with
 * UpdateRecurringMetaDataResponse.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.UpdateRecurringMetaDataResponse;
import com.lordalia.doc.network.sender.UpdateRecurringMetaDataSender;

import retrofit2.Call;

public class UpdateRecurringMetaDataResponseRequest extends BaseRequest {

    private UpdateRecurringMetaDataSender sender;

    public UpdateRecurringMetaDataResponseRequest(UpdateRecurringMetaDataSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<UpdateRecurringMetaDataResponse> getCall(IApi apiInterface) {
        return apiInterface.updateRecurringMetaData(sender.token, sender.reqTime, sender.slId,
                sender.data, sender.orderNumber, sender.daylist);
    }
}
