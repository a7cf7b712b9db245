/*
 * Keeps a Realm record of a health-data sample type, built from a network HDSSampleType by
 * makeData. makeData copies the scalar fields and stores the unit, category and color arrays as
 * Gson JSON strings. It also forces a fixed set of sample type ids to table level 2 and takes the
 * snapshot card order from an optional string, falling back to the sort order. update copies only
 * the fields that have realmGet$/realmSet$ accessors from another instance. The array, list and
 * chart fields live only on this object, and getColorList rebuilds the color list from the JSON
 * when it is empty. isAz and isHRZone derive flags from the sample type id.
 */
package com.lordalia.doc.realm.model;

import android.graphics.Color;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.network.vo.ActivityZoneData;
import com.lordalia.doc.network.vo.BPDataChart;
import com.lordalia.doc.network.vo.FitnessTrendLineData;
import com.lordalia.doc.network.vo.HDSSampleType;
import com.lordalia.doc.network.vo.HealthDataChart;
import com.lordalia.doc.network.vo.HeartRateZoneData;
import com.lordalia.doc.utils.Utils;
import com.google.gson.reflect.TypeToken;

import io.realm.HDSSampleTypeModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every public getter and setter for a stored field goes through the realmGet$/realmSet$ pair
 * declared at the bottom of the class. That pair reads or writes the field directly.
 */
public class HDSSampleTypeModel extends RealmObject implements HDSSampleTypeModelRealmProxyInterface, Serializable {

    /**
     * The primary key, copied from the network model's id. equals compares it ignoring case.
     */
    @PrimaryKey
    private String id;
    /**
     * Field-name string for the primary key, matching the field name "id" so queries can refer to
     * it.
     */
    public static final String OBJECT_ID = "id";
    private String sampleTypeId;
    public static final String SAMPLE_TYPE_ID = "sampleTypeId";
    private String name;
    private String primaryUnit;
    private String primaryUnitFullName;
    private String description;
    /**
     * A JSON array string written by makeData from the model's otherUnits array. The parsed form
     * is kept separately in otherUnitList.
     */
    private String otherUnits;
    private String categories;
    /**
     * A JSON array of color strings. getColorList parses it on demand when colorList is empty.
     */
    private String colors;
    private int freqLevel;
    private int tblLevel;
    private float sortOrder;
    private float snapshotCardOrder;
    private boolean isChildSampleType;
    private boolean enabled;
    private boolean az;
    /**
     * In-memory forms of the JSON fields, assigned in makeData or through their setters. update
     * does not copy them, so an instance filled by update has them unset until they are assigned.
     */
    private String[] otherUnitList;
    private String[] categoryList;
    private List<String> colorList;


    //extra details
    private HealthDataChart dataChart;
    private BPDataChart bpDataChart;
    private ActivityZoneData azData;
    private HeartRateZoneData heartRateZoneData;
    private boolean isNewReadingsNotify;
    private FitnessTrendLineData fitnessTrendLineData;


    public HDSSampleTypeModel() {
    }

    /**
     * model.sampleTypeId must be non-null, since it is upper-cased in the switch below.
     * snapShotCardOrder may be empty, in which case the sort order is used.
     */
    public void makeData(HDSSampleType model, String snapShotCardOrder) {
        realmSet$id(model.id);
        realmSet$sampleTypeId(model.sampleTypeId);
        realmSet$name(model.name);
        realmSet$primaryUnit(model.primaryUnit);
        realmSet$primaryUnitFullName(model.primaryUnitFullName);
        realmSet$description(model.description);
        realmSet$otherUnits(Constant.Gson().toJson(model.otherUnits));
        realmSet$freqLevel(model.freqLevel);


        //these sample types are always placed at table level 2
        switch (realmGet$sampleTypeId().toUpperCase()) {
            case "SPOC":
            case "SPCO":
            case "SPMET":
            case "SPHB":
            case "PVI":
            case "RRA":
                realmSet$tblLevel(2);
                break;
            default:
                realmSet$tblLevel(model.tblLevel);
                break;
        }

        realmSet$sortOrder(model.sortOrder);
        realmSet$enabled(model.enabled);
        realmSet$az(model.az);
        realmSet$isChildSampleType(model.isChildSampleType);
        realmSet$categories(Constant.Gson().toJson(model.sampleTypeCategories));
        realmSet$colors(Constant.Gson().toJson(model.colorList));

        // A non-empty string is parsed as a float, so "3.5" gives 3.5f, and a non-numeric string
        // makes Float.valueOf throw NumberFormatException. An empty string falls back to
        // model.sortOrder.
        if (!Utils.isEmptyString(snapShotCardOrder))
            realmSet$snapshotCardOrder(Float.valueOf(snapShotCardOrder));
        else realmSet$snapshotCardOrder(model.sortOrder);

        // The arrays are kept as received, next to their JSON copies, so callers can read them
        // without parsing.
        otherUnitList = model.otherUnits;
        categoryList = model.sampleTypeCategories;
        colorList = model.colorList;
    }

    /**
     * Copies every field that has a realm accessor, including id. It does not copy the list
     * fields, chart data or notify flag.
     */
    public void update(HDSSampleTypeModel entity) {

        realmSet$id(entity.realmGet$id());
        realmSet$sampleTypeId(entity.realmGet$sampleTypeId());
        realmSet$name(entity.realmGet$name());
        realmSet$primaryUnit(entity.realmGet$primaryUnit());

        realmSet$primaryUnitFullName(entity.realmGet$primaryUnitFullName());
        realmSet$description(entity.realmGet$description());
        realmSet$colors(entity.realmGet$colors());
        realmSet$freqLevel(entity.realmGet$freqLevel());

        realmSet$tblLevel(entity.realmGet$tblLevel());
        realmSet$sortOrder(entity.realmGet$sortOrder());
        realmSet$snapshotCardOrder(entity.realmGet$snapshotCardOrder());
        realmSet$isChildSampleType(entity.realmGet$isChildSampleType());
        realmSet$enabled(entity.realmGet$enabled());
        realmSet$az(entity.realmGet$az());
        realmSet$otherUnits(entity.realmGet$otherUnits());
        realmSet$categories(entity.realmGet$categories());
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getSampleTypeId() {
        return realmGet$sampleTypeId();
    }

    public void setSampleTypeId(String sampleTypeId) {
        realmSet$sampleTypeId(sampleTypeId);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getPrimaryUnit() {
        return realmGet$primaryUnit();
    }

    public void setPrimaryUnit(String primaryUnit) {
        realmSet$primaryUnit(primaryUnit);
    }

    public String getOtherUnits() {
        return realmGet$otherUnits();
    }

    public void setOtherUnits(String otherUnits) {
        realmSet$otherUnits(otherUnits);
    }

    public String getCategories() {
        return realmGet$categories();
    }

    public void setCategories(String categories) {
        realmSet$categories(categories);
    }

    public String getColors() {
        return realmGet$colors();
    }

    public void setColors(String colors) {
        realmSet$colors(colors);
    }

    public int getFreqLevel() {
        return realmGet$freqLevel();
    }

    public void setFreqLevel(int freqLevel) {
        realmSet$freqLevel(freqLevel);
    }

    public int getTblLevel() {
        return realmGet$tblLevel();
    }

    public void setTblLevel(int tblLevel) {
        realmSet$tblLevel(tblLevel);
    }

    public float getSortOrder() {
        return realmGet$sortOrder();
    }

    public void setSortOrder(float sortOrder) {
        realmSet$sortOrder(sortOrder);
    }

    public float getSnapshotCardOrder() {
        return realmGet$snapshotCardOrder();
    }

    public void setSnapshotCardOrder(float snapshotCardOrder) {
        realmSet$snapshotCardOrder(snapshotCardOrder);
    }

    public boolean isChildSampleType() {
        return realmGet$isChildSampleType();
    }

    public void setChildSampleType(boolean childSampleType) {
        realmSet$isChildSampleType(childSampleType);
    }

    public boolean isEnabled() {
        return realmGet$enabled();
    }

    public void setEnabled(boolean enabled) {
        realmSet$enabled(enabled);
    }

    /**
     * True when the stored flag is set, or when the id is exactly "AHAG" or "HF_TREND". This
     * comparison is case-sensitive, unlike the upper-cased switch in makeData.
     */
    public boolean isAz() {
        return realmGet$az() || realmGet$sampleTypeId().equals("AHAG") || realmGet$sampleTypeId().equals("HF_TREND");
    }

    public void setAz(boolean az) {
        realmSet$az(az);
    }

    public String[] getOtherUnitList() {
        return otherUnitList;
    }

    public void setOtherUnitList(String[] otherUnitList) {
        this.otherUnitList = otherUnitList;
    }

    public String[] getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(String[] categoryList) {
        this.categoryList = categoryList;
    }

    public String getPrimaryUnitFullName() {
        return realmGet$primaryUnitFullName();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    /**
     * Parses the colors JSON only when colorList is empty and colors is non-empty, then caches the
     * result in colorList. For example, colors "[\"#FF0000\"]" yields a one-item list.
     */
    public List<String> getColorList() {

        if (Utils.isEmptyList(colorList) && !Utils.isEmptyString(realmGet$colors())) {
            colorList = Constant.Gson().fromJson(realmGet$colors(), new TypeToken<ArrayList<String>>() {
            }.getType());
        }

        return colorList;
    }

    public void setColorList(List<String> colorList) {
        this.colorList = colorList;
    }

    public HealthDataChart getDataChart() {
        return dataChart;
    }

    public void setDataChart(HealthDataChart dataChart) {
        this.dataChart = dataChart;
    }

    public BPDataChart getBpData() {
        return bpDataChart;
    }

    public void setBpDataChart(BPDataChart bpDataChart) {
        this.bpDataChart = bpDataChart;
    }

    public void setPrimaryUnitFullName(String primaryUnitFullName) {
        this.realmSet$primaryUnitFullName(primaryUnitFullName);
    }

    public ActivityZoneData getAzData() {
        return azData;
    }

    public void setAzData(ActivityZoneData azData) {
        this.azData = azData;
    }

    public HeartRateZoneData getHeartRateZoneData() {
        return heartRateZoneData;
    }

    public void setHeartRateZoneData(HeartRateZoneData heartRateZoneData) {
        this.heartRateZoneData = heartRateZoneData;
    }

    public boolean isNewReadingsNotify() {
        return isNewReadingsNotify;
    }

    public void setNewReadingsNotify(boolean newReadingsNotify) {
        isNewReadingsNotify = newReadingsNotify;
    }

    public FitnessTrendLineData getFitnessTrendLineData() {
        return fitnessTrendLineData;
    }

    public void setFitnessTrendLineData(FitnessTrendLineData fitnessTrendLineData) {
        this.fitnessTrendLineData = fitnessTrendLineData;
    }

    /**
     * Always returns null.
     */
    public static HDSSampleTypeModel nullObject() {
        return null;
    }

    /**
     * Parses the first color string with Color.parseColor, which throws IllegalArgumentException
     * on an unrecognised format. For example, "#FF0000" gives 0xFFFF0000. With no colors it
     * returns 0.
     */
    public int getSingleColorResource() {
        if (!Utils.isEmptyList(getColorList()))
            return Color.parseColor(getColorList().get(0));
        else return 0;
    }

    /**
     * Returns the first color string unparsed, or "" when the list is empty.
     */
    public String getSingleColor() {
        if (!Utils.isEmptyList(getColorList()))
            return getColorList().get(0);
        else return "";
    }

    /**
     * True only for the exact id "HR_Z".
     */
    public boolean isHRZone() {
        return realmGet$sampleTypeId().equals("HR_Z");
    }

    /**
     * Casts o with no type check, so o must be an HDSSampleTypeModel. Two instances are equal when
     * their ids match ignoring case.
     */
    @Override
    public boolean equals(Object o) {
        HDSSampleTypeModel p = (HDSSampleTypeModel) o;

        return realmGet$id().equalsIgnoreCase(p.realmGet$id());
    }

    /**
     * Each realmGet$/realmSet$ method reads or writes its backing field directly and does no
     * conversion.
     */
    @Override
    public boolean realmGet$az() {
        return az;
    }

    @Override
    public String realmGet$categories() {
        return categories;
    }

    @Override
    public String realmGet$colors() {
        return colors;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public boolean realmGet$enabled() {
        return enabled;
    }

    @Override
    public int realmGet$freqLevel() {
        return freqLevel;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isChildSampleType() {
        return isChildSampleType;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$otherUnits() {
        return otherUnits;
    }

    @Override
    public String realmGet$primaryUnit() {
        return primaryUnit;
    }

    @Override
    public String realmGet$primaryUnitFullName() {
        return primaryUnitFullName;
    }

    @Override
    public String realmGet$sampleTypeId() {
        return sampleTypeId;
    }

    @Override
    public float realmGet$snapshotCardOrder() {
        return snapshotCardOrder;
    }

    @Override
    public float realmGet$sortOrder() {
        return sortOrder;
    }

    @Override
    public int realmGet$tblLevel() {
        return tblLevel;
    }

    @Override
    public void realmSet$az(boolean az) {
        this.az = az;
    }

    @Override
    public void realmSet$categories(String categories) {
        this.categories = categories;
    }

    @Override
    public void realmSet$colors(String colors) {
        this.colors = colors;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$enabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void realmSet$freqLevel(int freqLevel) {
        this.freqLevel = freqLevel;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isChildSampleType(boolean isChildSampleType) {
        this.isChildSampleType = isChildSampleType;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$otherUnits(String otherUnits) {
        this.otherUnits = otherUnits;
    }

    @Override
    public void realmSet$primaryUnit(String primaryUnit) {
        this.primaryUnit = primaryUnit;
    }

    @Override
    public void realmSet$primaryUnitFullName(String primaryUnitFullName) {
        this.primaryUnitFullName = primaryUnitFullName;
    }

    @Override
    public void realmSet$sampleTypeId(String sampleTypeId) {
        this.sampleTypeId = sampleTypeId;
    }

    @Override
    public void realmSet$snapshotCardOrder(float snapshotCardOrder) {
        this.snapshotCardOrder = snapshotCardOrder;
    }

    @Override
    public void realmSet$sortOrder(float sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public void realmSet$tblLevel(int tblLevel) {
        this.tblLevel = tblLevel;
    }

}
