/*
 * Turns a ChangePasswordSender into the changePassword call, which BaseRequest.execute enqueues.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.ChangePasswordResponse;
import com.lordalia.doc.network.sender.ChangePasswordSender;

import retrofit2.Call;

public class ChangePasswordRequest extends BaseRequest {
    private ChangePasswordSender sender;

    public ChangePasswordRequest(ChangePasswordSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<ChangePasswordResponse> getCall(IApi api) {
        // No reqTime is sent here; the old and new passwords and khsJson follow the token, read
        // from the sender at call time.
        return api.changePassword(sender.token, sender.oldPassword, sender.newPassword, sender.khsJson);
    }
}
