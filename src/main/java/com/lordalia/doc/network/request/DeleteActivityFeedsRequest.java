/*
 * Holds the sender and the callback together so that the no-argument execute can enqueue the
 * deleteActivityFeed call without the caller passing the callback again.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.DeleteActivityFeedResponse;
import com.lordalia.doc.network.sender.DeleteActivityFeedSender;

import retrofit2.Call;
import retrofit2.Callback;

public class DeleteActivityFeedsRequest extends BaseRequest {
    DeleteActivityFeedSender sender;
    Callback<DeleteActivityFeedResponse> callback;

    public DeleteActivityFeedsRequest(DeleteActivityFeedSender sender, Callback<DeleteActivityFeedResponse> callback) {
        this.sender = sender;
        this.callback = callback;
    }

    @Override
    protected Call getCall(IApi api) {
        // Sends only the token and the feed id; no reqTime is passed.
        return api.deleteActivityFeed(sender.token, sender.id);
    }

    /**
     * Hands the callback stored at construction to BaseRequest.execute; the inherited
     * execute(Callback) can still be called with a different one.
     */
    public void execute() {
        execute(callback);
    }
}
