/*
 * Builds the call that shares HDS data with a caregiver, sending the sender's contact,
 * relationship and custom relationship text, first and last name, ISO and country codes and device
 * info along with the token.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.ShareHDSDataWithCaregiverResponse;
import com.lordalia.doc.network.sender.ShareHDSDataWithCaregiverSender;

import retrofit2.Call;

public class ShareHDSDataWithCaregiverRequest extends BaseRequest {

    private ShareHDSDataWithCaregiverSender sender;

    public ShareHDSDataWithCaregiverRequest(ShareHDSDataWithCaregiverSender sender) {
        this.sender = sender;
    }

    /**
     * Arguments are positional, so reordering the sender fields here would send values under the
     * wrong parameters without a compile error wherever their types match.
     */
    @Override
    public Call<ShareHDSDataWithCaregiverResponse> getCall(IApi apiInterface) {
        return apiInterface.shareHDSdataWithCaregiver(((ShareHDSDataWithCaregiverSender) sender).token, sender.contact, sender.relationship,
                sender.customRelationship, sender.firstName, sender.lastName, sender.isoCode, sender.countryCode, sender.deviceInfo);
    }
}
