/*
 * Parcelable sample detail whose JSON uses one- and two-letter keys, plus two time strings that
 * carry no annotation. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, which lets CREATOR rebuild the same values.
 */
package com.lordalia.doc.network.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeviceInfoDetail implements Parcelable {
 
     @SerializedName("v")
    public  String value;

    @SerializedName("c")
    public  String context;

    @SerializedName("d")
    public String device;

    @SerializedName("s")
    public String startTime;

    @SerializedName("e")
    public String endTime;

    @SerializedName("p")
    public int priority;

    @SerializedName("sn")
    public String sourceName;

    @SerializedName("sv")
    public String sourceVersion;


    /**
     * With no annotation, Gson handles these under their Java names. They are parcelled last,
     * after endTime.
     */
    private String timeSecond;
    private String timeMinute;

    public String getTimeMinute() {
        return timeMinute;
    }

    public void setTimeMinute(String timeMinute) {
        this.timeMinute = timeMinute;
    }

    public String getTimeSecond() {
        return timeSecond;
    }

    public void setTimeSecond(String timeSecond) {
        this.timeSecond = timeSecond;
    }

    public DeviceInfoDetail() {

    }

    /**
     * The order must mirror writeToParcel: value, context, device, priority, sourceVersion,
     * sourceName, startTime, endTime, timeMinute, timeSecond. A new field must go at the same
     * position in both.
     */
    protected DeviceInfoDetail(Parcel in) {
        value = in.readString();
        context = in.readString();
        device = in.readString();
        priority = in.readInt();
        this.sourceVersion = in.readString();
        this.sourceName = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.timeMinute = in.readString();
        this.timeSecond = in.readString();
    }

    public static final Creator<DeviceInfoDetail> CREATOR = new Creator<DeviceInfoDetail>() {
        @Override
        public DeviceInfoDetail createFromParcel(Parcel in) {
            return new DeviceInfoDetail(in);
        }

        @Override
        public DeviceInfoDetail[] newArray(int size) {
            return new DeviceInfoDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.value);
        parcel.writeString(context);
        parcel.writeString(device);
        parcel.writeInt(priority);
        parcel.writeString(this.sourceVersion);
        parcel.writeString(this.sourceName);
        parcel.writeString(this.startTime);
        parcel.writeString(this.endTime);
        parcel.writeString(this.timeMinute);
        parcel.writeString(this.timeSecond);
    }
}
