/*
 * Wraps a DeleteMultiActivityFeedsSender so execute can delete several activity feeds in one call.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.DeleteMultiActivityFeedsResponse;
import com.lordalia.doc.network.sender.DeleteMultiActivityFeedsSender;

import retrofit2.Call;

public class DeleteMultiActivityFeedsRequest extends BaseRequest {
    private DeleteMultiActivityFeedsSender sender;

    public DeleteMultiActivityFeedsRequest(DeleteMultiActivityFeedsSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<DeleteMultiActivityFeedsResponse> getCall(IApi api) {
        // The feeds travel in the single ids argument, with the stoppedByProvider flag last; no
        // reqTime is sent.
        return api.deleteMultiActivityFeeds(sender.token, sender.ids, sender.stoppedByProvider);
    }
}
