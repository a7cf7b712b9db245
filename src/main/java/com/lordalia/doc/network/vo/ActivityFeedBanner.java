/*
 * Holds the text and image strings of an activity feed banner, which Gson maps from the "text" and
 * "img" keys. A copy constructor duplicates another banner.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityFeedBanner implements ICrypto, Serializable {
    @SerializedName("text")
    public String text;
    @SerializedName("img")
    public String img;

    public ActivityFeedBanner(String text, String img) {
        this.text = text;
        this.img = img;
    }

    /**
     * Copies both string references from the given banner, so a null argument throws
     * NullPointerException.
     */
    public ActivityFeedBanner(ActivityFeedBanner banner) {
        this.text = banner.text;
        this.img = banner.img;
    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
