/*
 * Wraps a CreateProviderNotificationSender so BaseRequest.execute can send a provider notification
 * built from its fields.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.CreateProviderNotificationResponse;
import com.lordalia.doc.network.sender.CreateProviderNotificationSender;

import retrofit2.Call;

public class CreateProviderNotificationRequest extends BaseRequest {
    private CreateProviderNotificationSender sender;
    public CreateProviderNotificationRequest(CreateProviderNotificationSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<CreateProviderNotificationResponse> getCall(IApi api) {
        // Six fields go out by position without a reqTime: token, smartlistId, providerId,
        // orderNumber, labels and message.
        return api.createProviderNotification(sender.token, sender.smartlistId, sender.providerId, sender.orderNumber, sender.labels, sender.message);
    }
}
