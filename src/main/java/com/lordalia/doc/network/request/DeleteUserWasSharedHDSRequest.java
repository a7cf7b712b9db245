/*
 * Turns a DeleteUserWasSharedHDSSender into the deleteUserWasSharedHDS call that
 * BaseRequest.execute enqueues.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.DeleteUserWasSharedHDSResponse;
import com.lordalia.doc.network.sender.DeleteUserWasSharedHDSSender;

import retrofit2.Call;

public class DeleteUserWasSharedHDSRequest extends BaseRequest {

    private DeleteUserWasSharedHDSSender sender;
    public DeleteUserWasSharedHDSRequest(DeleteUserWasSharedHDSSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<DeleteUserWasSharedHDSResponse> getCall(IApi api) {
        // Sends the token, recordId and deviceInfo without a reqTime, in IApi's parameter order.
        return api.deleteUserWasSharedHDS(sender.token, sender.recordId, sender.deviceInfo);
    }
}
