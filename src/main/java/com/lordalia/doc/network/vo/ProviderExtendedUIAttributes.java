/*
 * JSON-mapped display options for a provider page: banner visibility, text and color, a browse
 * title, a thumnail icon URL and uploaded image URLs. Its only logic is returning null from
 * getFieldsCryptoIgnore.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProviderExtendedUIAttributes implements ICrypto,Serializable {

    @SerializedName("hide_provider_banner")
    public boolean hideProviderBanner;
    @SerializedName("provider_banner")
    public String providerBanner;
    @SerializedName("provider_banner_color")
    public String providerBannerColor;
    @SerializedName("browse_title")
    public String browseTitle;
    @SerializedName("thumnail_icon_url")
    public String thumnailIconUrl;
    @SerializedName("uploaded_images_url")
    public String [] uploadedImagesUrlArr;

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
