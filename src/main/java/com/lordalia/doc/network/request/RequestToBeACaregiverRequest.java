/*
 * Builds the Call for IApi.requestToBeACaregiver from eight sender fields: token, reqTime,
 * contact, relationship, customRelationship, isoCode, countryCode and deviceInfo.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.RequestToBeACaregiverResponse;
import com.lordalia.doc.network.sender.RequestToBeACaregiverSender;

import retrofit2.Call;

public class RequestToBeACaregiverRequest extends BaseRequest {
    private RequestToBeACaregiverSender sender;

    public RequestToBeACaregiverRequest(RequestToBeACaregiverSender sender){
        this.sender=sender;
    }

    @Override
    public Call<RequestToBeACaregiverResponse> getCall(IApi client) {
        // The arguments are positional, so their order must match the parameters of
        // IApi.requestToBeACaregiver.
        return client.requestToBeACaregiver(sender.token, sender.reqTime, sender.contact, sender.relationship, sender.customRelationship, sender.isoCode, sender.countryCode, sender.deviceInfo);
    }
}
