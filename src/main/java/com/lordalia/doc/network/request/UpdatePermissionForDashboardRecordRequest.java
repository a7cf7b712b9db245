/*
 * Builds the call that changes the permission on one dashboard record. It sends the status, proId,
 * msgId, oId, providerId and base device info from the package-private sender field.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.sender.UpdatePermForDbRcSender;

import retrofit2.Call;

public class UpdatePermissionForDashboardRecordRequest extends BaseRequest {

    UpdatePermForDbRcSender sender;

    public UpdatePermissionForDashboardRecordRequest(UpdatePermForDbRcSender sender) {
        this.sender = sender;
    }

    @Override
    protected Call getCall(IApi apiInterface) {
        return apiInterface.updatePermissionForDashboardRecord(sender.token,
                sender.status, sender.proId, sender.msgId, sender.oId, sender.providerId, sender.baseDeviceInfo);
    }

}
