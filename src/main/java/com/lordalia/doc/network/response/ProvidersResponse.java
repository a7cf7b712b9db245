/*
 * Models a JSON response listing provider entries, each with page, contact, search and hosted PDF
 * details. Gson fills the nested Data and HostingPDF types; getProviderLogoUrl turns a relative
 * logo path into a full URL with ConfigApi.DOMAIN, and HostingPDF.makeModel turns a PDF entry into
 * a DocumentHostingModel for a given smart list id.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.common.ConfigApi;
import com.lordalia.doc.network.vo.ProviderContact;
import com.lordalia.doc.network.vo.ProviderExtendedUIAttributes;
import com.lordalia.doc.realm.model.DocumentHostingModel;
import com.lordalia.doc.security.ICrypto;
import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProvidersResponse extends BaseResponse implements ICrypto {

    @SerializedName("data")
    public List<Data> data;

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

    public static class Data implements ICrypto {

        @SerializedName("website")
        public String website;

        @SerializedName("provider_photo_url")
        public String providerPhotoUrl;

        @SerializedName("provider_logo_url")
        public String providerLogoUrl;

        @SerializedName("provider_page_id")
        public String providerPageId;

        @SerializedName("provider_page_title")
        public String providerPageTitle;

        @SerializedName("_id")
        public String objectId;

        /**
         * A primitive int, so it stays 0 when the key is missing.
         */
        @SerializedName("provider_type")
        public int providerType;

        public int order;

        @SerializedName("description")
        public String description;

        @SerializedName("detail_description")
        public String detailDescription;

        @SerializedName("site_id")
        public String siteId;

        @SerializedName("short_alias_names")
        public String[] shortAliasName;

        @SerializedName("search_content")
        public String searchContent;

        @SerializedName("smartlists")
        public List<SmartListResponse> smartListResponseList;

        @SerializedName("provider_contact_info")
        public ArrayList<ProviderContact> providerContactInfo;

        @SerializedName("pdf_link")
        public List<HostingPDF> hostingPdfList;

        @SerializedName("extended_ui_attributes")
        public ProviderExtendedUIAttributes extendedUiAttributes;

        /**
         * A value Utils.isEmptyString rejects gives null; a value containing http is returned
         * unchanged, and anything else gets ConfigApi.DOMAIN prepended, so "/logo.png" becomes
         * ConfigApi.DOMAIN + "/logo.png".
         */
        public String getProviderLogoUrl() {
            if (Utils.isEmptyString(providerLogoUrl)) {
                return null;
            } else {
                return providerLogoUrl.contains("http") ?
                        providerLogoUrl : ConfigApi.DOMAIN + providerLogoUrl;
            }
        }

        @Override
        public ArrayList<String> getFieldsCryptoIgnore() {
            return null;
        }

        /**
         * One pdf_link entry; sortOrder is a primitive and reads as 0 when missing.
         */
        public class HostingPDF {

            @SerializedName("_id")
            public String _id;

            @SerializedName("title")
            public String item;

            @SerializedName("link")
            public String link;

            @SerializedName("sort_order")
            public int sortOrder;

            /**
             * Builds a new DocumentHostingModel on each call and lets its own makeModel fill it
             * from this entry and smartListId, so each caller gets a fresh model.
             */
            public DocumentHostingModel makeModel(String smartListId) {
                DocumentHostingModel model = new DocumentHostingModel();
                model.makeModel(this, smartListId);
                return model;
            }
        }

    }
}
