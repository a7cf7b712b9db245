/*
 * Builds the Call for IApi.loadOneHDSsharingUser, selecting a single record by the sender's
 * recordId alongside its token and reqTime. The sender is held by reference and read when getCall
 * runs.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.LoadOneHDSsharingUserResponse;
import com.lordalia.doc.network.sender.LoadOneHDSDharingUserSender;

import retrofit2.Call;

public class LoadOneHDSsharingUserRequest extends BaseRequest {
    private LoadOneHDSDharingUserSender sender;

    public LoadOneHDSsharingUserRequest(LoadOneHDSDharingUserSender sender){
        this.sender=sender;
    }

    @Override
    public Call<LoadOneHDSsharingUserResponse> getCall(IApi client) {
        return client.loadOneHDSsharingUser(sender.token,sender.reqTime,sender.recordId);
    }
}
