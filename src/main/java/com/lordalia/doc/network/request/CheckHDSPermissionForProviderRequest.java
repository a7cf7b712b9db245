/*
 * Wraps a CheckHDSPermForProviderSender so BaseRequest.execute can ask the server about
 * permissions for one provider.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.CheckHDSPermForProviderResponse;
import com.lordalia.doc.network.sender.CheckHDSPermForProviderSender;

import retrofit2.Call;

public class CheckHDSPermissionForProviderRequest extends BaseRequest {
    private CheckHDSPermForProviderSender sender;
    public CheckHDSPermissionForProviderRequest(CheckHDSPermForProviderSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<CheckHDSPermForProviderResponse> getCall(IApi api) {
        // Maps the token, reqTime and providerId onto IApi.checkHDSPermission4Provider by
        // position; the sender is read only when execute runs.
        return api.checkHDSPermission4Provider(sender.token, sender.reqTime, sender.providerId);
    }
}
