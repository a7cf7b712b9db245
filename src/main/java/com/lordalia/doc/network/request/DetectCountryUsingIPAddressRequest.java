/*
 * Wraps a DetectCountryByIPSender so execute can ask the server for the country of the caller's IP
 * address.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.DetectCountryUsingIPAddressResponse;
import com.lordalia.doc.network.sender.DetectCountryByIPSender;

import retrofit2.Call;

public class DetectCountryUsingIPAddressRequest extends BaseRequest {
    private DetectCountryByIPSender sender;
    public DetectCountryUsingIPAddressRequest(DetectCountryByIPSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<DetectCountryUsingIPAddressResponse> getCall(IApi api) {
        // Only the token and reqTime are sent; the address is not a parameter of the call.
        return api.detectCountryUsingIPAddress(sender.token, sender.reqTime);
    }
}
