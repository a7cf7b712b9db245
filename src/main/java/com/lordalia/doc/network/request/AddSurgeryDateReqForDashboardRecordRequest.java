/*
 * Turns an AddSurgeryDateReqForDashboardRecordSender into the addSurgeryDateReqForDashboardRecord
 * call that BaseRequest.execute enqueues.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.AddSurgeryDateReqForDashboardRecordResponse;
import com.lordalia.doc.network.sender.AddSurgeryDateReqForDashboardRecordSender;

import retrofit2.Call;

public class AddSurgeryDateReqForDashboardRecordRequest extends BaseRequest {

    private AddSurgeryDateReqForDashboardRecordSender sender;
    public AddSurgeryDateReqForDashboardRecordRequest(AddSurgeryDateReqForDashboardRecordSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<AddSurgeryDateReqForDashboardRecordResponse> getCall(IApi api) {
        // Unlike most requests here, no reqTime is passed; the call carries only the token,
        // recordId, dateReqVal and the onStart flag, read from the sender when execute runs.
        return api.addSurgeryDateReqForDashboardRecord(sender.token, sender.recordId, sender.dateReqVal, sender.onStart);
    }
}
