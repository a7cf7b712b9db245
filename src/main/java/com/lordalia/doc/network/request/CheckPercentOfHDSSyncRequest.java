/*
 * Turns a CheckPercentOfHDSSyncSender into the checkPercentOfHDSSync call for one patient, which
 * BaseRequest.execute enqueues.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.CheckPercentOfHDSSyncResponse;
import com.lordalia.doc.network.sender.CheckPercentOfHDSSyncSender;

import retrofit2.Call;

public class CheckPercentOfHDSSyncRequest extends BaseRequest {
    private CheckPercentOfHDSSyncSender sender;

    public CheckPercentOfHDSSyncRequest(CheckPercentOfHDSSyncSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<CheckPercentOfHDSSyncResponse> getCall(IApi api) {
        // Passes the token, reqTime and patientId in that order; the result arrives through the
        // callback given to execute.
        return api.checkPercentOfHDSSync(sender.token, sender.reqTime, sender.patientId);
    }
}
