package com.lordalia.doc.network.vo;

import android.os.Build;

import com.lordalia.doc.app.MyApplication;
import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Device details sent at sign-in, all read from the build and app when the object is created.
 */
public class DeviceInfoSignIn implements Serializable {

    @SerializedName("device_type")
    public String deviceType = "Android";

    @SerializedName("os")
    public  String os = "Android";

    @SerializedName("os_version")
    public String osVersion = Build.VERSION.RELEASE+"";

    @SerializedName("app_version")
    public  String appVersion = MyApplication.getAppVersionName();

    @SerializedName("name")
    public String name = Utils.getDeviceName();
    @SerializedName("model")
    public  String model = Build.MODEL;
    @SerializedName("manufacturer")
    public  String manufacturer = Build.MANUFACTURER;
}
