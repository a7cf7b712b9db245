/*
 * Builds the createSharedMylistRecords call from a CreateSharedMylistRecordsSender, returning a
 * raw Call whose response type the callback decides.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.sender.CreateSharedMylistRecordsSender;

import retrofit2.Call;

public class CreateSharedMylistRecordsRequest extends BaseRequest {
    CreateSharedMylistRecordsSender sender;

    public CreateSharedMylistRecordsRequest(CreateSharedMylistRecordsSender sender) {
        this.sender = sender;
    }

    @Override
    protected Call getCall(IApi api) {
        // Sends the token, smartlistId and itemListJson, read from the sender at call time.
        return api.createSharedMylistRecords(sender.token, sender.smartlistId, sender.itemListJson);
    }
}
