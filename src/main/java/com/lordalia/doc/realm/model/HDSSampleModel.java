/*
 * Stores one shared health sample in Realm, keyed by the sample's uuid. The one-argument
 * constructor maps an HDSSharedSample onto the fields, turning deviceDetails into a JSON string.
 * update copies every field from another instance. unit has no setter, so only these two paths
 * assign it. The constructor leaves extendedValue and syncStatus null; they are filled only
 * through their setters or update.
 */
package com.lordalia.doc.realm.model;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.network.vo.HDSSharedSample;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class HDSSampleModel extends RealmObject implements Serializable {
    /**
     * Taken from sample.uuid in the constructor. As the primary key it must be unique among stored
     * samples.
     */
    @PrimaryKey
    private String id;
    private String userId;
    private String sampleTypeId;
    private String value;
    private String extendedValue;
    private String unit;

    private String startDateTime;
    private String endDateTime;
    private boolean userEntered;

    private String sourceName;
    private String sourceVersion;
    private String deviceDetails;

    private String syncDate;
    private String syncStatus;

    /**
     * Holds the name of the id field as a string and must match it if the field is renamed.
     */
    public static  String FIELD_ID = "id";

    /**
     * Realm needs a public no-argument constructor to create instances, and declaring the sample
     * constructor removes the default one.
     */
    public HDSSampleModel() {

    }

    public HDSSampleModel(HDSSharedSample sample) {
        setId(sample.uuid);
        setUserId(sample.userId);
        setSampleTypeId(sample.sampleTypeId);
        setValue(sample.value);
        // No setUnit exists, so the field is written directly.
        this.unit = sample.unit;
        setStartDateTime(sample.startDateTime);
        setEndDateTime(sample.endDateTime);
        setUserEntered(sample.userEntered);
        setSourceName(sample.sourceName);
        setSourceVersion(sample.sourceVersion);
        // deviceDetails is stored as Gson JSON text, so getDeviceDetails returns that string, not
        // the original object.
        setDeviceDetails(Constant.Gson().toJson(sample.deviceDetails));
        setSyncDate(sample.syncDate);
    }


    /**
     * Unlike the constructor this copies deviceDetails as it is, since the source already holds it
     * as JSON text, so it is not serialised twice.
     */
    public void update(HDSSampleModel model)
    {
        setId(model.getId());
        setUserId(model.getUserId());
        setSampleTypeId(model.getSampleTypeId());
        setValue(model.getValue());
        setExtendedValue(model.getExtendedValue());
        this.unit = model.getUnit();
        setStartDateTime(model.getStartDateTime());
        setEndDateTime(model.getEndDateTime());
        setUserEntered(model.isUserEntered());
        setSourceName(model.getSourceName());
        setSourceVersion(model.getSourceVersion());
        setDeviceDetails(model.getDeviceDetails());
        setSyncDate(model.getSyncDate());
        setSyncStatus(model.getSyncStatus());
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSampleTypeId() {
        return sampleTypeId;
    }

    public void setSampleTypeId(String sampleTypeId) {
        this.sampleTypeId = sampleTypeId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtendedValue() {
        return extendedValue;
    }

    public void setExtendedValue(String extendedValue) {
        this.extendedValue = extendedValue;
    }

    public String getUnit() {
        return unit;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public boolean isUserEntered() {
        return userEntered;
    }

    public void setUserEntered(boolean userEntered) {
        this.userEntered = userEntered;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceVersion() {
        return sourceVersion;
    }

    public void setSourceVersion(String sourceVersion) {
        this.sourceVersion = sourceVersion;
    }

    public String getDeviceDetails() {
        return deviceDetails;
    }

    public void setDeviceDetails(String deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public static HDSSampleModel nullObject() {
        return null;
    }
}
