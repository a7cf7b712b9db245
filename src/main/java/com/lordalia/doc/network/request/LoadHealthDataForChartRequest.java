/*
 * Builds the Call for IApi.loadHealthDataForChartView from a LoadSnapshotCardSender. It uses the
 * same sender type and field order that LoadActivityZoneDataRequest uses for its chart call.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.LoadHealthDataForChartResponse;
import com.lordalia.doc.network.sender.LoadSnapshotCardSender;

import retrofit2.Call;

public class LoadHealthDataForChartRequest extends BaseRequest {
    private LoadSnapshotCardSender sender;

    public LoadHealthDataForChartRequest(LoadSnapshotCardSender sender){
        this.sender=sender;
    }

    @Override
    public Call<LoadHealthDataForChartResponse> getCall(IApi client) {
        // There are nine positional arguments, so swapping from and to, or topType and bodyType,
        // compiles silently if their types match.
        return client.loadHealthDataForChartView(sender.token, sender.reqTime, sender.patientRef, sender.sampleTypeId, sender.topType, sender.bodyType, sender.groupType, sender.from, sender.to);
    }
}
