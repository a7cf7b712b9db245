/*
 * Turns a DeleteHDSsharingUserSender into the deleteHDSsharingUser call, which BaseRequest.execute
 * enqueues.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.DeleteHDSsharingUserResponse;
import com.lordalia.doc.network.sender.DeleteHDSsharingUserSender;

import retrofit2.Call;

public class DeleteHDSsharingUserRequest extends BaseRequest {
    private DeleteHDSsharingUserSender sender;

    public DeleteHDSsharingUserRequest(DeleteHDSsharingUserSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<DeleteHDSsharingUserResponse> getCall(IApi api) {
        // Passes the token, reqTime, recordId and deviceInfo by position, read from the sender
        // when execute runs.
        return api.deleteHDSsharingUser(sender.token, sender.reqTime, sender.recordId, sender.deviceInfo);
    }
}
