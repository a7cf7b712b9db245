/*
 * Holds a provider profile mapped from JSON, including contacts, group and template id lists,
 * social links, page metadata and nested UI attributes. All instances share one static list of
 * field names returned by getFieldsCryptoIgnore. The URL helpers prefix ConfigApi.DOMAIN when a
 * stored URL does not contain "http", and getTextAvatar takes the first character of the page
 * title.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.common.ConfigApi;
import com.lordalia.doc.security.ICrypto;
import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProviderInfo implements ICrypto, Serializable {
    @SerializedName("_id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("slogan")
    public String slogan;
    @SerializedName("description")
    public String description;
    @SerializedName("detail_description")
    public String detailDescription;
    /**
     * Each ProviderContact entry carries its own address and phone and its own equality rule.
     */
    @SerializedName("provider_contact_info")
    public List<ProviderContact> providerContactInfo;

    @SerializedName("short_alias_names")
    public String[] shortAliasName;

    @SerializedName("access_groups")
    public String[] accessGroups;

    @SerializedName("item_templates")
    public String[] itemTemplates;

    @SerializedName("provider_sections")
    public String[] providerSections;

    @SerializedName("provider_owner_groups")
    public String[] providerOwnerGroups;

    @SerializedName("provider_editor_groups")
    public String[] providerEditorGroups;

    @SerializedName("provider_dashboard_groups")
    public String[] providerDashboardGroups;

    @SerializedName("smartlists")
    public String[] smartlistIdArr;

    @SerializedName("provider_page_id")
    public String providerPageId;
    @SerializedName("provider_page_title")
    public String providerPageTitle;

    @SerializedName("provider_type")
    public int providerType;

    @SerializedName("provider_photo_url")
    public String providerPhotoUrl;




    @SerializedName("provider_logo_url")
    public String providerLogoUrl;

    @SerializedName("sort_order")
    public int sortOrder;
    @SerializedName("face_link")
    public String faceLink;
    @SerializedName("gplus_link")
    public String gplusLink;
    @SerializedName("twitter_link")
    public String twitterLink;
    @SerializedName("linkedin_link")
    public String linkedinLink;
    @SerializedName("youtube_link")
    public String youtubeLink;
    @SerializedName("creation_date")
    public String creationDate;
    @SerializedName("lang")
    public String lang;
    @SerializedName("modification_date")
    public String modificationDate;
    @SerializedName("modified_by")
    public String modifiedBy;
    @SerializedName("searchable")
    public boolean searchable;
    @SerializedName("search_content")
    public String searchContent;
    @SerializedName("translation_provider_page_id")
    public String[] translationProviderPageId;
    @SerializedName("map_flag_location")
    public String mapFlagLocation;
    @SerializedName("page_status_message")
    public String pageStatusMessage;
    @SerializedName("access_type")
    public String accessType;
    @SerializedName("site_id")
    public String siteId;
    @SerializedName("status")
    public int status;
    @SerializedName("short_bio")
    public String shortBio;
    @SerializedName("practice_name")
    public String practiceName;
    @SerializedName("extended_ui_attributes")
    public ProviderExtendedUIAttributes extendedUiAttributes;
    @SerializedName("email_templates")
    public String[] emailTemplates;
    @SerializedName("sms_templates")
    public String[] smsTemplates;
    /**
     * Uses the same JSON key as ProviderExtendedUIAttributes, but at the top level of the provider
     * object rather than inside extended_ui_attributes.
     */
    @SerializedName("uploaded_images_url")
    public String[] uploadedImagesUrl;
    @SerializedName("pdf_link")
    public String[] pdfLink;

    @SerializedName("team")
    public String[] team;
    @SerializedName("website")
    public String website;
    @SerializedName("be_pioneer")
    public String bePioneer;
    @SerializedName("sort_name")
    public String sortName;

    // ==================== crypto ======================//
    static ArrayList<String> ignoreFieldList = new ArrayList<>();

    static{
        // Filled once at class load. The list is static, so every instance hands out the same
        // object, and a change to it affects all of them.
        ignoreFieldList.add("id");
        ignoreFieldList.add("providerPageId");
        ignoreFieldList.add("providerType");
        ignoreFieldList.add("smartlists");
        ignoreFieldList.add("creationDate");
        ignoreFieldList.add("modificationDate");
    }
    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {

        // Returns the shared list itself, not a copy.
        return ignoreFieldList;
    }

    public String getProviderLogoUrl(){
        // Any value containing "http" is treated as absolute; otherwise ConfigApi.DOMAIN is
        // prefixed, so a relative path is expected to fit onto the domain. A null URL yields an
        // empty string.
        if(providerLogoUrl == null){
            return "";
        }
        if(providerLogoUrl.contains("http")){
            return providerLogoUrl;
        }else{
            // A stored "/img/logo.png" becomes ConfigApi.DOMAIN followed by "/img/logo.png".
            return ConfigApi.DOMAIN + providerLogoUrl;
        }
    }

    public String getProviderPhotoUrl(){
        // Applies the same absolute-or-prefixed rule as the logo, but requires providerPhotoUrl to
        // be non-null, since contains is called on it directly.
        if(providerPhotoUrl.contains("http")){
            return providerPhotoUrl;
        }else{
            return ConfigApi.DOMAIN + providerPhotoUrl;
        }
    }

    public String getTextAvatar() {
        // A page title of "Clinic" gives "C"; an empty title gives "".
        if(!Utils.isEmptyString(providerPageTitle)){
            String fullname = providerPageTitle.substring(0,1);
            return fullname;
        }else{
            return "";
        }

    }

}
