/*
 * Wraps a CreateMultiSharedMyListRecordSender so execute can create several shared my-list records
 * in one call.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.CreateMultiSharedMylistRecordsResponse;
import com.lordalia.doc.network.sender.CreateMultiSharedMyListRecordSender;

import retrofit2.Call;

public class CreateMultiSharedMylistRecordsRequest extends BaseRequest {
    private CreateMultiSharedMyListRecordSender sender;

    public CreateMultiSharedMylistRecordsRequest(CreateMultiSharedMyListRecordSender sender) {
        this.sender = sender;
    }

    @Override
    public Call<CreateMultiSharedMylistRecordsResponse> getCall(IApi api) {
        // The records travel in the single dataJson argument after the token and reqTime; fields
        // are read from the sender when execute runs.
        return api.createMultiSharedMylistRecords(sender.token, sender.reqTime, sender.dataJson);
    }
}
