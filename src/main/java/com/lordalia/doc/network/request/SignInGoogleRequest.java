/*
 * Builds the Google sign-in call. The constructor runs the sender's encrypt step once, before
 * getCall reads the sender's fields. The device token comes from the global singleton when getCall
 * runs, not from the sender.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.SignInGoogleResponse;
import com.lordalia.doc.network.sender.SignInGoogleSender;

import retrofit2.Call;

public class SignInGoogleRequest extends BaseRequest {
    private SignInGoogleSender sender;

    public SignInGoogleRequest(SignInGoogleSender sender) {
        this.sender = sender;
        sender.encrypt("");
    }

    @Override
    public Call<SignInGoogleResponse> getCall(IApi apiInterface) {
        return apiInterface.signInGoogle(sender.token, sender.reqTime, sender.email, sender.pwd, sender.khs,
                sender.firstName, sender.lastName, sender.ssoId, sender.siteId, sender.timezoneName, sender.timezone,
                sender.photo, GlobalSingleton.INSTANCE.getDeviceToken(), sender.baseDeviceInfo);
    }
}
