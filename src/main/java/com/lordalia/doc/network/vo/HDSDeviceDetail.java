/*
 * Holds identifying details of the device behind a health sample. Gson reads and writes it under
 * snake_case keys, and it moves between Android components as a Parcelable. It is filled either
 * from the running phone's Build values or from a HealthDevice. The Parcel constructor reads the
 * eight strings back in exactly the order writeToParcel writes them.
 */
package com.lordalia.doc.network.vo;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.sdk.healthdata.HealthDevice;

public class HDSDeviceDetail implements Parcelable {

    @SerializedName("name")
    public String name;

    @SerializedName("manufacturer")
    public String manufacturer;

    @SerializedName("model")
    public String model;

    @SerializedName("model_name")
    public String modelName;

    @SerializedName("hardware_version")
    public String hardwareVer;

    @SerializedName("software_version")
    public String softwareVer;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("source_name")
    public String sourceName;

    /**
     * Describes the current handset, with the model string going into modelName; model, both
     * versions, uuid and sourceName stay null.
     */
    public HDSDeviceDetail() {
        name = Utils.getDeviceName();
        manufacturer = android.os.Build.MANUFACTURER;
        modelName = android.os.Build.MODEL;
    }

    /**
     * Stores the device group number as text in model, so group 7 gives "7". name and sourceName
     * prefer the model and fall back to the custom name, and they stay null when both are empty.
     * sourceName joins the manufacturer and that name with one space.
     */
    public HDSDeviceDetail(HealthDevice device) {
        manufacturer = device.getManufacturer();
        modelName = device.getModel();
        model = String.valueOf(device.getGroup());
        uuid = device.getUuid();
        if(!Utils.isEmptyString(device.getModel())) {
            name = device.getModel();
            sourceName = device.getManufacturer() + " " + device.getModel();
        } else if(!Utils.isEmptyString(device.getCustomName())) {
            name = device.getCustomName();
            sourceName = device.getManufacturer() + " " + device.getCustomName();
        }
      // group of the phone itself
      if(device.getGroup() == 360001) {
          softwareVer = Build.VERSION.RELEASE;
      }
    }

    /**
     * Reordering these reads, or the writes below, would shift every later string into the wrong
     * field.
     */
    protected HDSDeviceDetail(Parcel in) {
        name = in.readString();
        manufacturer = in.readString();
        model = in.readString();
        modelName = in.readString();
        hardwareVer = in.readString();
        softwareVer = in.readString();
        uuid = in.readString();
        sourceName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(manufacturer);
        dest.writeString(model);
        dest.writeString(modelName);
        dest.writeString(hardwareVer);
        dest.writeString(softwareVer);
        dest.writeString(uuid);
        dest.writeString(sourceName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HDSDeviceDetail> CREATOR = new Creator<HDSDeviceDetail>() {
        @Override
        public HDSDeviceDetail createFromParcel(Parcel in) {
            return new HDSDeviceDetail(in);
        }

        @Override
        public HDSDeviceDetail[] newArray(int size) {
            return new HDSDeviceDetail[size];
        }
    };

}
