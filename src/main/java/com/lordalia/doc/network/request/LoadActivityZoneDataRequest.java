/*
 * Builds a retrofit Call for IApi.loadActivityZoneDataForChartView from a LoadSnapshotCardSender,
 * passing its nine fields in a fixed order.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.LoadActivityZoneDataResponse;
import com.lordalia.doc.network.sender.LoadSnapshotCardSender;

import retrofit2.Call;

public class LoadActivityZoneDataRequest extends BaseRequest {
    private LoadSnapshotCardSender sender;

    public LoadActivityZoneDataRequest(LoadSnapshotCardSender sender){
        this.sender=sender;
    }

    @Override
    public Call<LoadActivityZoneDataResponse> getCall(IApi client) {
        // Arguments are positional, so this order must match the IApi method's parameters: token,
        // reqTime, patientRef, sampleTypeId, topType, bodyType, groupType, from, to.
        return client.loadActivityZoneDataForChartView(sender.token, sender.reqTime, sender.patientRef, sender.sampleTypeId, sender.topType, sender.bodyType, sender.groupType, sender.from, sender.to);
    }
}
