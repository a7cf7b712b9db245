/*
 * Although named for sample-type health data, getCall issues IApi.loadHDSSharedSamples with the
 * sender's token, reqTime, patientRef, sampleTypeId and from/to range. Its declared result is
 * LoadHealthAllDataSampleTypeResponse.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.LoadHealthAllDataSampleTypeResponse;
import com.lordalia.doc.network.sender.LoadHealthDataDetailSender;

import retrofit2.Call;

public class LoadHealthDataForSampleTypeRequest extends BaseRequest {
    private LoadHealthDataDetailSender sender;

    public LoadHealthDataForSampleTypeRequest(LoadHealthDataDetailSender sender){
        this.sender=sender;
    }

    @Override
    public Call<LoadHealthAllDataSampleTypeResponse> getCall(IApi client) {
        return client.loadHDSSharedSamples(sender.token,sender.reqTime,sender.patientRef,sender.sampleTypeId,sender.from,sender.to);
    }
}
