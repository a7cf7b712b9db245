/*
 * Persists one activity zone per sample type in Realm, keyed by sampleTypeId. makeData copies an
 * HDSActivityZone into it, storing the colour list as a JSON string in colors and also caching the
 * list in the ignored colorList field. Because ignored fields are not stored, getColorList
 * rebuilds the list from colors when the cache is empty, and the UI helpers read the first colour
 * through it. azData is runtime-only data attached with setAzData. Equality compares sampleTypeId
 * alone, ignoring case.
 */
package com.lordalia.doc.realm.model;

import android.graphics.Color;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.network.vo.ActivityZoneData;
import com.lordalia.doc.network.vo.HDSActivityZone;
import com.lordalia.doc.utils.Utils;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HDSActivityZoneModel extends RealmObject implements Serializable {

    @PrimaryKey
    private String sampleTypeId;
    private String name;
    /**
     * Persisted form of colorList, for example the list #FF0000, #00FF00 is stored as the text
     * ["#FF0000","#00FF00"].
     */
    private String colors;              // Gson array
    private float sortOrder;
    private String azName;            //Activity Zone Name
    private String chartType;
    private int webChartPos;
    private boolean az;
    private boolean isRealTimeStreaming;

    // Non-Saved Attributes
    @Ignore
    private ActivityZoneData azData;

    /**
     * Cache of the parsed colours, not stored by Realm, filled by makeData, setColorList or lazily
     * by getColorList.
     */
    @Ignore
    private List<String> colorList;

    public static final String SAMPLE_TYPE_ID = "sampleTypeId";

    public void makeData(HDSActivityZone activityZone) {

        setSampleTypeId(activityZone.sampleTypeId);
        setAzName(activityZone.azName);
        setName(activityZone.name);
        setChartType(activityZone.chartType);
        setSortOrder(activityZone.sortOrder);
        setWebChartPos(activityZone.webChartPos);
        setRealTimeStreaming(activityZone.isRealTimeStreaming);
        setAz(activityZone.az);
        String array = Constant.Gson().toJson(activityZone.colorList);
        setColors(array);

        // The list reference itself is kept rather than a copy, so later changes to
        // activityZone.colorList also show here.
        this.colorList = activityZone.colorList;
    }

    /**
     * Copies only persisted fields; colorList and azData stay as they were, so a non-empty cached
     * colorList is not rebuilt from the new colors.
     */
    public void update(HDSActivityZoneModel model) {
        setSampleTypeId(model.getSampleTypeId());
        setName(model.getName());
        setAzName(model.getAzName());
        setColors(model.getColors());
        setSortOrder(model.getSortOrder());
        setChartType(model.getChartType());
        setWebChartPos(model.getWebChartPos());
        setAz(model.isAz());
        setRealTimeStreaming(model.isRealTimeStreaming());
        setColors(model.getColors());
    }

    public String getSampleTypeId() {
        return sampleTypeId;
    }

    public void setSampleTypeId(String sampleTypeId) {
        this.sampleTypeId = sampleTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColors() {
        return colors;
    }

    public void setColors(String colors) {
        this.colors = colors;
    }

    public float getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(float sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getAzName() {
        return azName;
    }

    public void setAzName(String azName) {
        this.azName = azName;
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public int getWebChartPos() {
        return webChartPos;
    }

    public void setWebChartPos(int webChartPos) {
        this.webChartPos = webChartPos;
    }

    public boolean isAz() {
        return az;
    }

    public void setAz(boolean az) {
        this.az = az;
    }

    public boolean isRealTimeStreaming() {
        return isRealTimeStreaming;
    }

    public void setRealTimeStreaming(boolean realTimeStreaming) {
        isRealTimeStreaming = realTimeStreaming;
    }

    /**
     * Parses colors only when the cache is empty and colors is not, then keeps the result. With
     * both empty it returns the cache as it stands, which is null if nothing ever set it.
     */
    public List<String> getColorList() {
        if (Utils.isEmptyList(this.colorList) && !Utils.isEmptyString(colors))
            colorList = Constant.Gson().fromJson(colors, new TypeToken<ArrayList<String>>() {
            }.getType());
        return colorList;
    }

    public void setColorList(List<String> colorList) {
        this.colorList = colorList;
    }


    public ActivityZoneData getAzData() {
        return azData;
    }

    public void setAzData(ActivityZoneData azData) {
        this.azData = azData;
    }


    // UI Helper Methods

    public int getSingleColorResource() {
        // Color.parseColor turns the first colour string into an ARGB int, e.g. #FF0000 gives
        // 0xFFFF0000. With no colours the result is 0.
        if (!Utils.isEmptyList(getColorList())) return Color.parseColor(getColorList().get(0));
        return 0;
    }

    public String getSingleColor() {
        if (!Utils.isEmptyList(getColorList())) return getColorList().get(0);
        return "";
    }


    // Override Methods

    @Override
    public boolean equals(Object o) {
        // Only sampleTypeId counts, compared without regard to case, so abc and ABC match.
        HDSActivityZoneModel hdsActivityZoneModel = (HDSActivityZoneModel) o;
        if (this.getSampleTypeId().equalsIgnoreCase(hdsActivityZoneModel.getSampleTypeId()))
            return true;
        return false;
    }


    public static HDSActivityZoneModel nullObject() {
        return null;
    }
}
