/*
 * Builds a raw, untyped Call from IApi.loadAllSmartListShared using the sender's token and
 * reqTime.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.sender.LoadAllSmartListSharedSender;

import retrofit2.Call;

public class LoadAllSmartListSharedRequest extends BaseRequest {
    /**
     * This field is package-private, so other classes in this package can read or replace the
     * sender before getCall runs.
     */
    LoadAllSmartListSharedSender sender;

    public LoadAllSmartListSharedRequest(LoadAllSmartListSharedSender sender){
        this.sender=sender;
    }

    @Override
    protected Call getCall(IApi client) {
        return client.loadAllSmartListShared(sender.token,sender.reqTime);
    }
}
