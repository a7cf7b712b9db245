/*
 * Gson-mapped display settings for a smart list: section titles, icon and banner URLs, a print
 * item, and boolean flags that turn UI features on or off. The class has only the implicit
 * no-argument constructor, so any flag missing from the JSON stays false, the Java default.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SmartListExtendedUIAttributes implements ICrypto, Serializable {
    /**
     * The annotation key is spelled thumnail, and the JSON must use that exact spelling for the
     * URL to be read.
     */
    @SerializedName("thumnail_icon_url")
    public String thumbnailIconUrl;

    @SerializedName("auto_show_lb")
    public boolean auto_show_lb;

    @SerializedName("lb_show_progress_bar")
    public boolean lb_show_progress_bar;

    @SerializedName("add_new_session")
    public boolean add_new_session;

    @SerializedName("stay_on_track_title")
    public String stayOnTrackTitle;

    @SerializedName("show_timeline")
    public boolean show_timeline;

    @SerializedName("show_print")
    public boolean show_print;

    @SerializedName("anonymous_mode")
    public boolean anonymous_mode;

    @SerializedName("er_expand_per_item")
    public boolean er_expand_per_item;

    @SerializedName("explore_resources_title")
    public String exploreResourcesTitle;

    @SerializedName("banner_url")
    public String bannerUrl;

    @SerializedName("print_item")
    public String printItem;

    @SerializedName("guide_journey_title")
    public String guideJourneyTitle;

    @SerializedName("sl_started")
    public boolean slStarted;

    @SerializedName("user_health_data")
    public boolean isUserHealthData;


    static ArrayList<String> ignoreFieldList = new ArrayList<>();

    /**
     * Returns null rather than a list of field names.
     */
    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
