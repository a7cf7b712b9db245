/*
 * Gson model of one health sample as shared with the server, marked as ICrypto with a single
 * ignored field name. It can be built from a stored HDSSampleModel. copy overwrites selected
 * fields from another sample.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.realm.model.HDSSampleModel;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HDSSharedSample implements ICrypto, Serializable {

    @SerializedName("unique_sample_type_id")
    public String sampleTypeId;

    @SerializedName("user")
    public String userId;

    @SerializedName("value")
    public String value;

    @SerializedName("unit")
    public String unit;

    @SerializedName("start_datetime")
    public String startDateTime;

    @SerializedName("end_datetime")
    public String endDateTime;

    @SerializedName("user_entered")
    public boolean userEntered;

    @SerializedName("source_name")
    public String sourceName;

    @SerializedName("source_version")
    public String sourceVersion;

    @SerializedName("device_details")
    public HDSDeviceDetail deviceDetails;

    @SerializedName("extended_attributes")
    public String extendedAttributes;

    @SerializedName("context")
    public String context;

    @SerializedName("sync_date")
    public String syncDate;

    @SerializedName("create_time")
    public String createTime;

    @SerializedName("uuid")
    public String uuid;

    /**
     * Shared by all instances; the static block below adds "id" once, when the class loads.
     */
    static ArrayList<String> ignoreFieldList = new ArrayList<>();

    static {
        ignoreFieldList.add("id");
    }
    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return ignoreFieldList;
    }

    /**
     * Leaves every field at its default for Gson or the caller to fill.
     */
    public HDSSharedSample() {

    }

    /**
     * Copies the stored model field by field, except that deviceDetails, kept there as JSON text,
     * is parsed with the shared Gson instance. userEntered, extendedAttributes, context,
     * createTime and uuid are left unset.
     */
    public HDSSharedSample(HDSSampleModel sample) {
        sampleTypeId = sample.getSampleTypeId();
        userId = sample.getUserId();
        value = sample.getValue();
        unit = sample.getUnit();
        startDateTime = sample.getStartDateTime();
        endDateTime = sample.getEndDateTime();
        sourceName = sample.getSourceName();
        sourceVersion = sample.getSourceVersion();
        deviceDetails = Constant.Gson().fromJson(sample.getDeviceDetails(), HDSDeviceDetail.class);
        syncDate = sample.getSyncDate();
    }

    /**
     * Keeps this sample's own sampleTypeId, value, context, createTime and uuid. deviceDetails
     * ends up referring to the same object as data's, not a copy.
     */
    public void copy(HDSSharedSample data) {
        userId = data.userId;
        unit = data.unit;
        startDateTime = data.startDateTime;
        endDateTime = data.endDateTime;
        userEntered = data.userEntered;
        sourceName = data.sourceName;
        sourceVersion = data.sourceVersion;
        deviceDetails = data.deviceDetails;
        extendedAttributes = data.extendedAttributes;
        syncDate = data.syncDate;
    }
}
