/*
 * Gson model of one sample type definition: identifiers, description, primary and alternative
 * units, group, categories, sort order, flags and chart icon colours. It holds no logic and is
 * Serializable, so it can travel whole, for example inside an HDSSetting.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HDSSampleType implements Serializable {

    @SerializedName("_id")
    public String id;

    @SerializedName("unique_sample_type_id")
    public String sampleTypeId;

    @SerializedName("desc")
    public String description;

    @SerializedName("primary_unit")
    public String primaryUnit;

    @SerializedName("primary_unit_full_name")
    public String primaryUnitFullName;

    @SerializedName("other_units")
    public String[] otherUnits;

    /**
     * Read as a float, so a fractional sort key such as 2.5 in the JSON is kept rather than
     * rejected.
     */
    @SerializedName("sort_order")
    public float sortOrder;

    @SerializedName("name")
    public String name;

    @SerializedName("sample_type_group_name")
    public String sampleTypeGroupName;

    @SerializedName("az")
    public boolean az;

    @SerializedName("sample_type_group_id")
    public String sampleTypeGroupId;

    @SerializedName("sample_type_categories")
    public String[] sampleTypeCategories;

    @SerializedName("tbl_level")
    public int tblLevel;

    @SerializedName("freq_level")
    public int freqLevel;

    @SerializedName("child_sample_type")
    public boolean isChildSampleType;

    @SerializedName("enabled")
    public boolean enabled;

    /**
     * Colour strings exactly as sent under chart_icon_color; they are not parsed here.
     */
    @SerializedName("chart_icon_color")
    public List<String> colorList;
}
