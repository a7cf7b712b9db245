/*
 * A health measurement reading sent together with details of the phone it came from. Device fields
 * are captured from Build and app values when the object is constructed, and callers fill the
 * measurement fields. Helpers parse the measurement time, extract a source name from readFrom, and
 * format the reading with its unit by sample type.
 */
package com.lordalia.doc.network.vo;

import android.os.Build;

import com.lordalia.doc.app.MyApplication;
import com.lordalia.doc.security.ICrypto;
import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DeviceInfo implements ICrypto, Serializable {

    @SerializedName("deviceManufacturer")
    public  String deviceManufacturer = Build.MANUFACTURER;
    @SerializedName("deviceModel")
    public  String deviceModel = Utils.getDeviceName();
    @SerializedName("sourceName")
    public String sourceName = Utils.getDeviceName();
    @SerializedName("systemName")
    public  String systemName = "Android";
    @SerializedName("systemVersion")
    public String systemVersion = Build.VERSION.RELEASE+"";


    /**
     * The only field not named in ignoreFieldList.
     */
    @SerializedName("app_version")
    public  String appVersion = MyApplication.getAppVersionName();

    @SerializedName("value")
    public String value;

    @SerializedName("systolicValue")
    public String systolicValue;

    /**
     * The JSON key is spelled dystolicValue, while the ignore list uses the Java name
     * diastolicValue.
     */
    @SerializedName("dystolicValue")
    public String diastolicValue;

    @SerializedName("unit")
    public String unit;

    @SerializedName("measurementDateTime")
    public String measurementDateTime;

    @SerializedName("read_from")
    public String readFrom;


    /**
     * Static and shared by all instances. Entries are Java field names, and every field except
     * appVersion is listed.
     */
    static ArrayList<String> ignoreFieldList = new ArrayList<>();

    static {
        ignoreFieldList.add("deviceManufacturer");
        ignoreFieldList.add("deviceModel");
        ignoreFieldList.add("measurementDateTime");
        ignoreFieldList.add("sourceName");
        ignoreFieldList.add("systemName");
        ignoreFieldList.add("systemVersion");
        ignoreFieldList.add("value");
        ignoreFieldList.add("systolicValue");
        ignoreFieldList.add("diastolicValue");
        ignoreFieldList.add("unit");
        ignoreFieldList.add("readFrom");

    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return ignoreFieldList;
    }

    /**
     * Tries "MM/dd/yyyy h:mm a" first, then the same pattern with seconds, and returns null if
     * both fail. The parse reads English AM/PM markers, as the dialog writes them, in the default
     * time zone.
     */
    public Date getMeasurementDate() {
        if (!Utils.isEmptyString(measurementDateTime)) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
                return simpleDateFormat.parse(measurementDateTime.trim());
            } catch (Exception ex) {
                // fall through to the format with seconds
            }

            // Reached when the first parse fails. A value with seconds fails the first pattern
            // where it expects the AM/PM marker after the minutes, so this pattern reads it.
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.US);
                return simpleDateFormat.parse(measurementDateTime.trim());
            } catch (Exception ex) {

            }
        }
        return null;
    }


    public String getDataSourceName() {
        if (!Utils.isEmptyString(readFrom)) {
            if (readFrom.contains("from")) {
                // Skips the last "from" and the single character after it. Example: in "Reading
                // from Scale" the last "from" is at 8, so the substring starts at 13 and returns
                // "Scale".
                int index = readFrom.lastIndexOf("from") + 5;
                return readFrom.substring(index);
            }
        }
        return "";
    }

    /**
     * Returns an empty string for an unknown sample type. Blood pressure renders as
     * systolic/diastolic then the unit, so 120, 80 and mmHg give "120/80 mmHg"; other types give
     * the value then the unit. A missing unit still leaves the trailing space.
     */
    public String getValue(String sampleTypeId) {
        ItemInputDataType itemInputDataType = ItemInputDataType.
                fromString(sampleTypeId);

        if (itemInputDataType == null){
            return "";
        }

        switch (itemInputDataType) {
            case BLOOD_PRESSURE:
                return systolicValue + "/" + diastolicValue + " " + (!Utils.isEmptyString(unit) ? unit : "");
            default:
                return value + " " + (!Utils.isEmptyString(unit) ? unit : "");
        }
    }
}
