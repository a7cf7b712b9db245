/*
 * Builds the Call for IApi.loadInvitedUserNeedActivated from a LoadInvitedUserSender, forwarding
 * token, reqTime, key and auth in that order.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.LoadInvitedUserNeedActivatedResponse;
import com.lordalia.doc.network.sender.LoadInvitedUserSender;

import retrofit2.Call;

public class LoadInvitedUserNeedActivatedRequest extends BaseRequest {
    private LoadInvitedUserSender sender;

    /**
     * Stores the sender by reference, and its fields are read only when getCall runs.
     */
    public LoadInvitedUserNeedActivatedRequest(LoadInvitedUserSender sender){
        this.sender=sender;
    }

    @Override
    public Call<LoadInvitedUserNeedActivatedResponse> getCall(IApi client) {
        return client.loadInvitedUserNeedActivated(sender.token, sender.reqTime, sender.key, sender.auth);
    }
}
