/*
 * Builds the call that updates a patient smart list. It sends fourteen values, all read from the
 * sender, including the anchor date, the day list, the pathway history, the started flag, the
 * lists of orders to disable and enable, and a global flag.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.UpdatePatientSmartlistResponse;
import com.lordalia.doc.network.sender.UpdatePatientCPSender;

import retrofit2.Call;

public class UpdatePatientSmartlistRequest extends BaseRequest {
    private UpdatePatientCPSender sender;

    public UpdatePatientSmartlistRequest(UpdatePatientCPSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<UpdatePatientSmartlistResponse> getCall(IApi apiInterface) {
        return apiInterface.updatePatientSmartlist(sender.token, sender.reqTime,
                sender.cpId, sender.siteID, sender.displayName, sender.note, sender.anchorDate,
                sender.dayList, sender.pathwayHistory, sender.isStarted,
                sender.disableOrderList, sender.enableOrderList,
                sender.global, sender.baseDeviceInfo);
    }
}
