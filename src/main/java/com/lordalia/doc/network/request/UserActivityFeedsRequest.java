/*
 * Builds the call that loads the user's activity feeds, filtered by the sender's type and paged by
 * its page and size values, with the token, request time and site info.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.UserActivityFeedsResponse;
import com.lordalia.doc.network.sender.UserActivityFeedsSender;

import retrofit2.Call;

public class UserActivityFeedsRequest extends BaseRequest {
    UserActivityFeedsSender sender;

    public UserActivityFeedsRequest(UserActivityFeedsSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<UserActivityFeedsResponse> getCall(IApi apiInterface) {
        return apiInterface.loadUserActivityFeeds(sender.token, sender.reqTime, sender.type,
                sender.page, sender.size, sender.siteInfo);
    }
}
