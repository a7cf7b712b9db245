/*
 * Builds the call that updates HDS user settings; the sender supplies the token, request time,
 * settings data and base device info, which getCall forwards unchanged and in that order.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.UpdateHDSUserSettingsResponse;
import com.lordalia.doc.network.sender.UpdateHdsUserSettingsSender;

import retrofit2.Call;

public class UpdateHDSUserSettingsRequest extends BaseRequest {
    private UpdateHdsUserSettingsSender sender;

    public UpdateHDSUserSettingsRequest(UpdateHdsUserSettingsSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<UpdateHDSUserSettingsResponse> getCall(IApi apiInterface) {
        return apiInterface.updateHDSUserSettings(sender.token,
                sender.reqTime, sender.data, sender.baseDeviceInfo);
    }
}
