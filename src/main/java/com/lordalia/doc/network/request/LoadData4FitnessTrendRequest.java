/*
 * Builds the Call for IApi.loadData4FitnessTrend from a LoadFitnessTrendSender.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.LoadData4FitnessTrendResponse;
import com.lordalia.doc.network.sender.LoadFitnessTrendSender;

import retrofit2.Call;

public class LoadData4FitnessTrendRequest extends BaseRequest {
    private LoadFitnessTrendSender sender;

    public LoadData4FitnessTrendRequest(LoadFitnessTrendSender sender){
        this.sender=sender;
    }

    @Override
    public Call<LoadData4FitnessTrendResponse> getCall(IApi client) {
        // Only token, patientRef, groupType, from and to are passed here. Unlike most requests in
        // this package, no reqTime is sent.
        return client.loadData4FitnessTrend(sender.token, sender.patientRef, sender.groupType, sender.from, sender.to);
    }
}
