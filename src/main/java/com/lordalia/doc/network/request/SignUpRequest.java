/*
 * Builds the registration call and holds its callback for the no-argument execute. The sender is
 * encrypted in the constructor after both fields are set. getCall then sends the sender's fields,
 * except the site id, which is always ConfigApi.SITE_ID_DEFAULT.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.common.ConfigApi;
import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.SignUpResponse;
import com.lordalia.doc.network.sender.SignUpSender;

import retrofit2.Call;
import retrofit2.Callback;

public class SignUpRequest extends BaseRequest {

    private SignUpSender sender;
    private Callback<SignUpResponse> callback;

    public SignUpRequest(SignUpSender sender, Callback<SignUpResponse> callback) {
        this.sender = sender;
        this.callback = callback;
        sender.encrypt("");
    }

    @Override
    protected Call getCall(IApi apiInterface) {
        // The boolean active is sent as text: true becomes "yes" and false becomes "no".
        return apiInterface.register(sender.account, sender.pwd, sender.firstName, sender.lastName,
                sender.comeFromProviderId, ConfigApi.SITE_ID_DEFAULT, sender.khs, sender.countryCode, sender.isoCode,
                sender.token, sender.reqTime, sender.active ? "yes" : "no", sender.extendedAttributesJson,
                sender.sharingCode, sender.timezoneName, sender.timezone, sender.authCode, sender.baseDeviceInfo);
    }

    public void execute() {
        execute(callback);
    }
}
