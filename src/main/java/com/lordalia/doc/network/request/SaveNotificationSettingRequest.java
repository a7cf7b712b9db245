/*
 * Builds the Call for IApi.saveNotificationSetting from an UpdateNotificationSettingSender.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.SaveNotificationSettingResponse;
import com.lordalia.doc.network.sender.UpdateNotificationSettingSender;

import retrofit2.Call;

public class SaveNotificationSettingRequest extends BaseRequest {
    private UpdateNotificationSettingSender sender;

    public SaveNotificationSettingRequest(UpdateNotificationSettingSender sender){
        this.sender=sender;
    }

    @Override
    public Call<SaveNotificationSettingResponse> getCall(IApi client) {
        // There are eight positional arguments: token, reqTime, notificationType, timeBefore,
        // active, weeklyReport, timezone and timezoneLabel. All are read from the sender at this
        // moment.
        return client.saveNotificationSetting(sender.token,sender.reqTime,sender.notificationType,sender.timeBefore,sender.active,sender.weeklyReport,sender.timezone,sender.timezoneLabel);
    }
}
