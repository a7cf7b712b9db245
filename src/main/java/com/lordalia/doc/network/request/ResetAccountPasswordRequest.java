/*
 * Builds the Call for IApi.resetAccountPassword from seven sender fields.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.ResetAccountPasswordResponse;
import com.lordalia.doc.network.sender.ResetAccountPasswordSender;

import retrofit2.Call;

public class ResetAccountPasswordRequest extends BaseRequest {
    private ResetAccountPasswordSender sender;

    public ResetAccountPasswordRequest(ResetAccountPasswordSender sender){
        this.sender=sender;
    }

    @Override
    public Call<ResetAccountPasswordResponse> getCall(IApi client) {
        // Passes token, reqTime, userId, pwd, khs, sq1 and sq2 positionally, so reordering either
        // side breaks the mapping.
        return client.resetAccountPassword(sender.token,sender.reqTime,sender.userId,sender.pwd,sender.khs,sender.sq1,sender.sq2);
    }
}
