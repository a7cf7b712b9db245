/*
 * Builds the Call for IApi.loadHDSSharingUsers from the sender's token and reqTime alone. The
 * sender is read inside getCall, so changes made to it after construction are reflected in the
 * call.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.LoadHDSSharingUsersResponse;
import com.lordalia.doc.network.sender.LoadHDSSharingUsersSender;

import retrofit2.Call;

public class LoadHDSSharingUsersRequest extends BaseRequest {
    private LoadHDSSharingUsersSender sender;

    public LoadHDSSharingUsersRequest(LoadHDSSharingUsersSender sender){
        this.sender=sender;
    }

    @Override
    public Call<LoadHDSSharingUsersResponse> getCall(IApi client) {
        return client.loadHDSSharingUsers(sender.token,sender.reqTime);
    }
}
