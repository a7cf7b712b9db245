/*
 * Category record read from and written to JSON through Gson, with keys mapped by annotations. It
 * also gives the crypto interface a list of fields to skip, treats two categories as equal by name
 * alone, and makes a partial copy.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements ICrypto, Serializable {
    public static final String CATEGORY_LEARN = "learn";
    public static final String CATEGORY_NO_TIMELINE = "no_timeline";
    @SerializedName("_id")
    public String id;

    /**
     * Has no serialized-name annotation, so Gson reads and writes it under its Java name.
     */
    public float minSortOrderOfItem;

    @SerializedName("category_name")
    public String name;

    @SerializedName("category_type")
    public String type;

    @SerializedName("background_color")
    public String bgHexColor;

    @SerializedName("text_color")
    public String textHexColor;

    @SerializedName("thumbnail_icon")
    public String thumbnailIcon;

    @SerializedName("sort_order")
    public int sortOrder;

    @SerializedName("creation_date")
    public String creationDate;
    @SerializedName("modified_by")
    public String modifiedBy;
    @SerializedName("modification_date")
    public String modificationDate;

    @SerializedName("applied_for")
    public int appliedFor;

    @SerializedName("parent_category_id")
    public String parentCategoryId;


    /**
     * Static and shared by every instance, and getFieldsCryptoIgnore returns it directly. Entries
     * are Java field names, not JSON keys, so appliedFor appears rather than applied_for.
     */
    static ArrayList<String> ignoreFieldList = new ArrayList<>();

    static {
        ignoreFieldList.add("id");
        ignoreFieldList.add("type");
        ignoreFieldList.add("appliedFor");
    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return ignoreFieldList;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on name alone, ignoring case: two categories with different ids named
        // Diet and diet are equal.
        Category cat = (Category) obj;
        return name.equalsIgnoreCase(cat.name);
    }

    /**
     * Copies id, name, type, both colors, icon and sort order. Dates, modifiedBy, appliedFor,
     * parentCategoryId and minSortOrderOfItem keep their defaults in the copy.
     */
    public Category makeCopy() {
        Category category = new Category();
        category.id = this.id;
        category.name = this.name;
        category.type = this.type;
        category.bgHexColor = this.bgHexColor;
        category.textHexColor = this.textHexColor;
        category.thumbnailIcon = this.thumbnailIcon;
        category.sortOrder = this.sortOrder;


        return category;
    }
}
