/*
 * Builds the createMultiCardShared call from a CreateUserActivityFeedSender; the raw Call leaves
 * the response type to the callback.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.sender.CreateUserActivityFeedSender;

import retrofit2.Call;

public class CreateMultiCardSharedRequest extends BaseRequest {
    CreateUserActivityFeedSender sender;

    public CreateMultiCardSharedRequest(CreateUserActivityFeedSender sender) {
        this.sender = sender;
    }

    @Override
    protected Call getCall(IApi api) {
        // Sends the token, siteId and data from the sender; no reqTime is passed.
        return api.createMultiCardShared(sender.token, sender.siteId, sender.data);
    }
}
