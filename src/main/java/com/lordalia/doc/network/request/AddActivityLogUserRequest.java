/*
 * Turns an AddActivityLogUserSender into the addActivityLogUser call; BaseRequest supplies the
 * HTTP client and enqueues the result.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.AddActivityLogUserResponse;
import com.lordalia.doc.network.sender.AddActivityLogUserSender;

import retrofit2.Call;

public class AddActivityLogUserRequest extends BaseRequest {

    private AddActivityLogUserSender sender;
    public AddActivityLogUserRequest(AddActivityLogUserSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<AddActivityLogUserResponse> getCall(IApi api) {
        // Five sender fields go out by position: token, reqTime, status, hdsSampleName and
        // baseDeviceInfo, in the order IApi.addActivityLogUser declares.
        return api.addActivityLogUser(sender.token, sender.reqTime, sender.status, sender.hdsSampleName, sender.baseDeviceInfo);
    }
}
