/*
 * Builds the Call for IApi.loadDataForActiveHR from a LoadDataForActiveHRSender's token, reqTime,
 * patientRef, sampleTypeId and from/to range.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.LoadDataForActiveHRResponse;
import com.lordalia.doc.network.sender.LoadDataForActiveHRSender;

import retrofit2.Call;

public class LoadDataForActiveHRRequest extends BaseRequest {

    private LoadDataForActiveHRSender sender;

    public LoadDataForActiveHRRequest(LoadDataForActiveHRSender sender){
        this.sender=sender;
    }

    @Override
    public Call<LoadDataForActiveHRResponse> getCall(IApi client) {
        // The last argument is always the literal true, and no sender field can change it.
        return client.loadDataForActiveHR(sender.token, sender.reqTime, sender.patientRef, sender.sampleTypeId, sender.from, sender.to, true);
    }
}
