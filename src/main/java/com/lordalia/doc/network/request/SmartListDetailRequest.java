/*
 * Builds the call that loads one smart list's details page by page, passing the sender's
 * smartlistID, page number and page size with the token, request time and site info.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.sender.SmartListDetailSender;

import retrofit2.Call;

public class SmartListDetailRequest extends BaseRequest {
    private SmartListDetailSender sender;

    public SmartListDetailRequest(SmartListDetailSender sender) {
        this.sender = sender;
    }

    @Override
    protected Call getCall(IApi apiInterface) {
        return apiInterface.loadSmartListDetail(sender.token, sender.reqTime, sender.smartlistID, sender.page, sender.size, sender.siteInfo);
    }
}
