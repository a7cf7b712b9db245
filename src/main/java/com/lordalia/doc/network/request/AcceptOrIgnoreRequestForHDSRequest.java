/*
 * Adapts an AcceptOrIgnoreRequestForHDSSender to BaseRequest: the sender is stored at construction
 * and read only when execute asks getCall for the Retrofit call.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.AcceptOrIgnoreRequestForHDSResponse;
import com.lordalia.doc.network.sender.AcceptOrIgnoreRequestForHDSSender;

import retrofit2.Call;

public class AcceptOrIgnoreRequestForHDSRequest extends BaseRequest {

    private AcceptOrIgnoreRequestForHDSSender sender;
    public AcceptOrIgnoreRequestForHDSRequest(AcceptOrIgnoreRequestForHDSSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<AcceptOrIgnoreRequestForHDSResponse> getCall(IApi api) {
        // Passes six sender fields by position, so their order must match the parameters of
        // IApi.acceptOrIgnoreRequestForHDS, including the isCargiver flag as spelled.
        return api.acceptOrIgnoreRequestForHDS(sender.token, sender.reqTime, sender.recordId, sender.accept, sender.isCargiver, sender.deviceInfo);
    }
}
