/*
 * Builds the call that loads detail info for a patient care program. The sender field is public,
 * so callers can change it before getCall reads its token, smartlistId, size, siteInfo and
 * validateCpIds.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.sender.SmartMyListDetailSender;

import retrofit2.Call;

public class SmartMyListDetailRequest extends BaseRequest {

    public SmartMyListDetailSender sender;

    public SmartMyListDetailRequest(SmartMyListDetailSender sender) {
        this.sender = sender;
    }

    @Override
    protected Call getCall(IApi apiInterface) {
        return apiInterface.loadDetailInfoOfPatientCareProgram(sender.token, sender.smartlistId, sender.size, sender.siteInfo, sender.validateCpIds);
    }
}
