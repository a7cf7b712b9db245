/*
 * Turns a CreateContinuousItemSender into the createNewContinuousMonitoringItems call, which
 * BaseRequest.execute enqueues.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.CreateContinuousMonitoringItemResponse;
import com.lordalia.doc.network.sender.CreateContinuousItemSender;

import retrofit2.Call;

public class CreateContinuousMonitoringItemRequest extends BaseRequest {

    private CreateContinuousItemSender sender;

    public CreateContinuousMonitoringItemRequest(CreateContinuousItemSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<CreateContinuousMonitoringItemResponse> getCall(IApi api) {
        // The items go out in one data argument, followed by baseDeviceInfo; the token and reqTime
        // come first, in IApi's parameter order.
        return api.createNewContinuousMonitoringItems(sender.token, sender.reqTime, sender.data, sender.baseDeviceInfo);
    }
}
