/*
 * Builds the Call for IApi.saveMultiCarePrograms, forwarding the sender's token, reqTime, dataJson
 * and userNotificationSetting. The dataJson payload is passed as the sender holds it, with no
 * parsing or checks in this class.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.SaveMultiCareProgramsResponse;
import com.lordalia.doc.network.sender.SaveMultiCareProgramsSender;

import retrofit2.Call;

public class SaveMultiCareProgramsRequest extends BaseRequest {
    private SaveMultiCareProgramsSender sender;
    public SaveMultiCareProgramsRequest(SaveMultiCareProgramsSender sender){
        this.sender=sender;
    }

    @Override
    public Call<SaveMultiCareProgramsResponse> getCall(IApi client) {
        return client.saveMultiCarePrograms(sender.token,sender.reqTime,sender.dataJson,sender.userNotificationSetting);
    }
}
