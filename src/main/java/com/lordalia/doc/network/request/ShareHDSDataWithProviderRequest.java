/*
 * Builds the call that shares HDS data with a provider; getCall sends only the token, the
 * dashboard id and the base device info taken from the sender held since construction.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.ShareHDSDataWithProviderResponse;
import com.lordalia.doc.network.sender.ShareHDSDataWithProviderSender;

import retrofit2.Call;

public class ShareHDSDataWithProviderRequest extends BaseRequest {

    private ShareHDSDataWithProviderSender sender;

    public ShareHDSDataWithProviderRequest(ShareHDSDataWithProviderSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<ShareHDSDataWithProviderResponse> getCall(IApi apiInterface) {
        return apiInterface.shareHDSdataWithProvider(((ShareHDSDataWithProviderSender) sender).token, sender.dashboardId,
                sender.baseDeviceInfo);
    }
}
