/*
 * Builds the Call for IApi.searchProviderForSharingHDS from the sender's token, search, page and
 * size. Paging is chosen entirely by whoever fills the sender.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.SearchProviderForSharingHDSResponse;
import com.lordalia.doc.network.sender.SearchProviderForSharingHDSSender;

import retrofit2.Call;

public class SearchProviderForSharingHDSRequest extends BaseRequest {

    private SearchProviderForSharingHDSSender sender;

    public SearchProviderForSharingHDSRequest(SearchProviderForSharingHDSSender sender){
        this.sender=sender;
    }

    @Override
    public Call<SearchProviderForSharingHDSResponse> getCall(IApi client) {
        // No reqTime is passed for this search.
        return client.searchProviderForSharingHDS(sender.token, sender.search, sender.page, sender.size);
    }
}
