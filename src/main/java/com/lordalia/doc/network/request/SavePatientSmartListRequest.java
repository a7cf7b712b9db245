/*
 * Builds the Call for IApi.savePatientSmartList from the sender's token, smartlistJsonObj,
 * itemJsonObj, siteID and userNotificationSetting.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.SavePatientSmartListResponse;
import com.lordalia.doc.network.sender.SavePatientSmartListSender;

import retrofit2.Call;

public class SavePatientSmartListRequest extends BaseRequest {
    private SavePatientSmartListSender sender;

    public SavePatientSmartListRequest(SavePatientSmartListSender sender){
        this.sender=sender;
    }

    @Override
    public Call<SavePatientSmartListResponse> getCall(IApi client) {
        // No reqTime is passed, so this call differs in shape from most requests in this package.
        return client.savePatientSmartList(sender.token,sender.smartlistJsonObj,sender.itemJsonObj,sender.siteID,sender.userNotificationSetting);
    }
}
