/*
 * Parcelable device record mapped from JSON keys by Gson and able to travel in a Parcel. Fields
 * are written and read back in one fixed order.
 */
package com.lordalia.doc.network.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeviceInfoTbView implements Parcelable {

    @SerializedName("_id")
    public  String id;
    @SerializedName("creation_date")
    public String creationDate;
    @SerializedName("sample_type_id")
    public String sampleTypeId;
    @SerializedName("model")
    public String model;

    @SerializedName("user")
    public String user;
    /**
     * Mapped from the __v key and stored as a string.
     */
    @SerializedName("__v")
    public String value;
    @SerializedName("source")
    public String source;
    @SerializedName("priority")
    public String priority;
    @SerializedName("software_version")
    public String softwareVersion;
    @SerializedName("hardware_version")
    public String hardwareVersion;
    @SerializedName("name")
    public String name;
    /**
     * modelName is neither written to nor read from the Parcel, so an unparcelled copy has it
     * null.
     */
    @SerializedName("model_name")
    public String modelName;
    @SerializedName("manufacturer")
    public String manufacturer;

    /**
     * The only constructor reads from a Parcel. Its read order (id, model, sampleTypeId, user,
     * value, source, priority, softwareVersion, hardwareVersion, name, manufacturer, creationDate)
     * must match writeToParcel.
     */
    protected DeviceInfoTbView(Parcel in) {
        id = in.readString();
        model = in.readString();
        sampleTypeId = in.readString();
        user = in.readString();
        value = in.readString();
        source = in.readString();
        priority = in.readString();
        softwareVersion = in.readString();
        hardwareVersion = in.readString();
        name = in.readString();
        manufacturer = in.readString();
        creationDate = in.readString();
    }

    public static final Creator<DeviceInfoTbView> CREATOR = new Creator<DeviceInfoTbView>() {
        @Override
        public DeviceInfoTbView createFromParcel(Parcel in) {
            return new DeviceInfoTbView(in);
        }

        @Override
        public DeviceInfoTbView[] newArray(int size) {
            return new DeviceInfoTbView[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id );
        parcel.writeString(model);
        parcel.writeString(sampleTypeId );
        parcel.writeString(user);
        parcel.writeString(value );
        parcel.writeString(source);
        parcel.writeString(priority );
        parcel.writeString(softwareVersion);
        parcel.writeString(hardwareVersion );
        parcel.writeString(name);
        parcel.writeString(manufacturer );
        parcel.writeString(creationDate);
    }
}
