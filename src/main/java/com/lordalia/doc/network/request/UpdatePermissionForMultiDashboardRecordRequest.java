/*
 * Builds the call that changes permissions for several dashboard records in one request. The
 * per-record entries travel together as the sender's dataArrJson, alongside the token, request
 * time and base device info.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.UpdatePermissionForMultiDashboardRecordResponse;
import com.lordalia.doc.network.sender.UpdatePermForMultiDbRcSender;

import retrofit2.Call;

public class UpdatePermissionForMultiDashboardRecordRequest extends BaseRequest {
    private UpdatePermForMultiDbRcSender sender;

    public UpdatePermissionForMultiDashboardRecordRequest(UpdatePermForMultiDbRcSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<UpdatePermissionForMultiDashboardRecordResponse> getCall(IApi apiInterface) {
        return apiInterface.updatePermissionForMultiDashboardRecord(sender.token, sender.reqTime,
                sender.dataArrJson, sender.baseDeviceInfo);
    }
}
