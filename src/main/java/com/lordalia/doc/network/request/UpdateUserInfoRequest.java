/*
 * Builds the call that updates the user's profile. The name, gender, birthdate and address fields
 * from country down to zip code are read from the sender and sent with the token. No request time
 * is included.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.UpdateUserInfoResponse;
import com.lordalia.doc.network.sender.UpdateUserInfoSender;

import retrofit2.Call;

public class UpdateUserInfoRequest extends BaseRequest {
    private UpdateUserInfoSender sender;

    public UpdateUserInfoRequest(UpdateUserInfoSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<UpdateUserInfoResponse> getCall(IApi apiInterface) {
        return apiInterface.updateUserProfile(sender.token,
                sender.firstName, sender.lastName, sender.gender,
                sender.birthdate, sender.country, sender.state, sender.city,
                sender.address1, sender.address2, sender.zipCode);
    }
}
