/*
 * Builds the call that updates KHS data, sending the token, the KHS JSON, the password and the two
 * security question values taken from the sender.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.sender.UpdateKHSSender;

import retrofit2.Call;

public class UpdateKHSRequest extends BaseRequest {

    private UpdateKHSSender sender;

    public UpdateKHSRequest(UpdateKHSSender sender) {
        this.sender = sender;
    }

    @Override
    protected Call getCall(IApi apiInterface) {
        return apiInterface.updateKHS(sender.token, sender.khsJson, sender.pwd,
                sender.secQues1, sender.secQues2);
    }
}
