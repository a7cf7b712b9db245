/*
 * One health reading or aggregate row, read by Gson and passed between Android components as a
 * Parcelable. The value fields are Object so Gson keeps whatever JSON arrives: numbers become
 * Double, arrays become lists and objects become maps. getArrayValues and getStringValue read
 * value as a list or as text. The Parcel constructor must read fields in the same order
 * writeToParcel writes them.
 */
package com.lordalia.doc.network.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HealthData implements Parcelable, Cloneable {

    @SerializedName("_id")
    public String id;

    @SerializedName("sample_type_id")
    public String sampleTypeId;

    @SerializedName("sample_type_name_sort")
    public String sampleTypeNameSort;

    @SerializedName("sample_type_enabled")
    public boolean sampleTypeEnabled;

    @SerializedName("unique_sample_type_id")
    public String uniqueSampleTypeId;

    @SerializedName("user")
    public String userId;

    @SerializedName("unit")
    public String unit;

    @SerializedName("start_at")
    public String startAt;

    @SerializedName("end_at")
    public String endAt;

    @SerializedName("source_name")
    public String sourceName;

    @SerializedName("source_version")
    public String sourceVersion;

    @SerializedName("sync_date")
    public String syncDate;

    @SerializedName("creation_date")
    public String creationDate;

    @SerializedName("context")
    public String context;

    @SerializedName("user_entered")
    public boolean userEntered;

    @SerializedName("value")
    public Object value;

    @SerializedName("values")
    public Object values;

    @SerializedName("day_values")
    public Object dayValues;

    @SerializedName("device_details")
    public HDSDeviceDetail device_details;

    /**
     * Not written to the parcel, so an instance rebuilt from a Parcel has 0 here.
     */
    @SerializedName("num_samples")
    public int numSamples;

    /**
     * Not written to the parcel either, so it is false after unparcelling.
     */
    public boolean showDefaultIcon = false;

    private DeviceInfoDetail dataDeviceInfo;

    public HealthData() {

    }

    /**
     * Returns null for a null value. The cast works only when value came from a JSON array; a
     * scalar such as a Double throws ClassCastException here.
     */
    @SuppressWarnings("unchecked")
    public List<Double> getArrayValues() {
        return (List<Double>) value;
    }
    /**
     * A null value gives the text "null". A JSON number 5 gives "5.0", since Gson stored it as a
     * Double.
     */
    public String getStringValue() {
        return String.valueOf(value);
    }


    public DeviceInfoDetail getDataDeviceInfo() {
        return dataDeviceInfo;
    }

    public void setDataDeviceInfo(DeviceInfoDetail dataDeviceInfo) {
        this.dataDeviceInfo = dataDeviceInfo;
    }

    // Parcelable
    protected HealthData(Parcel in) {
        id = in.readString();
        sampleTypeId = in.readString();
        sampleTypeNameSort = in.readString();
        sampleTypeEnabled = in.readByte() != 0;
        uniqueSampleTypeId = in.readString();
        userId = in.readString();
        unit = in.readString();
        startAt = in.readString();
        endAt = in.readString();
        sourceName = in.readString();
        sourceVersion = in.readString();
        syncDate = in.readString();
        creationDate = in.readString();
        context = in.readString();
        userEntered = in.readByte() != 0;
        value = in.readValue(Object.class.getClassLoader());
        values = in.readValue(Object.class.getClassLoader());
        dayValues = in.readValue(Object.class.getClassLoader());
        device_details = (HDSDeviceDetail) in.readValue(HDSDeviceDetail.class.getClassLoader());
        dataDeviceInfo = (DeviceInfoDetail) in.readValue(DeviceInfoDetail.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(sampleTypeId);
        dest.writeString(sampleTypeNameSort);
        dest.writeByte((byte) (sampleTypeEnabled ? 1 : 0));
        dest.writeString(uniqueSampleTypeId);
        dest.writeString(userId);
        dest.writeString(unit);
        dest.writeString(startAt);
        dest.writeString(endAt);
        dest.writeString(sourceName);
        dest.writeString(sourceVersion);
        dest.writeString(syncDate);
        dest.writeString(creationDate);
        dest.writeString(context);
        dest.writeByte((byte) (userEntered ? 1 : 0));
        // writeValue records each runtime type, such as a list, map or Double, and throws if the
        // type cannot be marshalled.
        dest.writeValue(value);
        dest.writeValue(values);
        dest.writeValue(dayValues);
        dest.writeValue(device_details);
        dest.writeValue(dataDeviceInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HealthData> CREATOR = new Creator<HealthData>() {
        @Override
        public HealthData createFromParcel(Parcel in) {
            return new HealthData(in);
        }

        @Override
        public HealthData[] newArray(int size) {
            return new HealthData[size];
        }
    };

    /**
     * The copy is shallow: value, values, dayValues, device_details and dataDeviceInfo still refer
     * to the original's objects.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
