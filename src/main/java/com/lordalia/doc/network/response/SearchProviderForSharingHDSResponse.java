/*
 * Models a JSON response listing ProviderSearch entries, each with a ProviderOwner record; the
 * owner's getters build full logo and photo URLs by prefixing ConfigApi.DOMAIN to any value
 * lacking http, and the crypto overrides change nothing.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.common.ConfigApi;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchProviderForSharingHDSResponse extends BaseResponse implements ICrypto {

    @SerializedName("data")
    public List<ProviderSearch> data;

    @Override
    public void encrypt() {

    }

    @Override
    public void decrypt() {

    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }

    /**
     * One search hit; id and name come from the JSON, while isAdded is also filled by Gson only if
     * the reply holds that exact key.
     */
    public class ProviderSearch {

        @SerializedName("_id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("owner")
        public ProviderOwner owner;

        public boolean isAdded = false;
    }

    public class ProviderOwner {

        @SerializedName("_id")
        public String id;

        @SerializedName("title")
        public String title;

        @SerializedName("provider_page_id")
        public String providerPageId;

        @SerializedName("provider_page_title")
        public String providerPageTitle;

        @SerializedName("provider_photo_url")
        public String providerPhotoUrl;

        @SerializedName("provider_logo_url")
        public String providerLogoUrl;

        /**
         * A null logo URL yields an empty string.
         */
        public String getProviderLogoUrl() {
            if (providerLogoUrl == null) {
                return "";
            }
            return providerLogoUrl.contains("http") ?
                    providerLogoUrl : ConfigApi.DOMAIN + providerLogoUrl;
        }

        /**
         * Has no null branch, unlike getProviderLogoUrl, so providerPhotoUrl must be set; "/p.jpg"
         * becomes ConfigApi.DOMAIN + "/p.jpg", while a value containing http is returned as is.
         */
        public String getProviderPhotoUrl() {
            return providerPhotoUrl.contains("http") ?
                    providerPhotoUrl : ConfigApi.DOMAIN + providerPhotoUrl;
        }
    }
}
