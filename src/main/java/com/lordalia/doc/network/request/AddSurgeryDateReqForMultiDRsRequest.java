/*
 * Wraps an AddSurgeryDateForMultiDRsSender so execute can send the dates for several dashboard
 * records in one call.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.AddSurgeryDateReqForMultiDashboardRecordsResponse;
import com.lordalia.doc.network.sender.AddSurgeryDateForMultiDRsSender;

import retrofit2.Call;

public class AddSurgeryDateReqForMultiDRsRequest extends BaseRequest {
    private AddSurgeryDateForMultiDRsSender sender;

    public AddSurgeryDateReqForMultiDRsRequest(AddSurgeryDateForMultiDRsSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<AddSurgeryDateReqForMultiDashboardRecordsResponse> getCall(IApi api) {
        // The records travel together in the single dataJsonArr argument, after the token and
        // reqTime; the response is typed as AddSurgeryDateReqForMultiDashboardRecordsResponse.
        return api.addSurgeryDateReqForMultiDashboardRecords(sender.token, sender.reqTime, sender.dataJsonArr);
    }
}
