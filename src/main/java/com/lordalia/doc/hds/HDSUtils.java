/*
 * Formats health samples for cards, chart headers, markers and detail lists, choosing behaviour by
 * a sample type code such as "STEP", "HR" or "BP". Most formatters get their decimal count from
 * getNumberRoundDecimalPlace and round with Utils helpers; sample type metadata such as name and
 * unit is read through RealmHelper. Two parsers expand hourly or daily HealthData into one cloned
 * HealthData per reading and attach a DeviceInfoDetail plus any matching device info.
 * setValueAllDataHour, setTimeViewAllDataHour and setTimeHourDeviceDetails later read those
 * attached details back. The remaining helpers style value and unit text, pick bar widths and pad
 * chart Y axes.
 */
package com.lordalia.doc.hds;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.lordalia.doc.R;
import com.lordalia.doc.app.MyApplication;
import com.lordalia.doc.common.Constant;
import com.lordalia.doc.network.vo.ActivityZoneItem;
import com.lordalia.doc.network.vo.ChartType;
import com.lordalia.doc.network.vo.DeviceInfoDetail;
import com.lordalia.doc.network.vo.DeviceInfoTbView;
import com.lordalia.doc.network.vo.HDSDeviceDetail;
import com.lordalia.doc.network.vo.HealthData;
import com.lordalia.doc.network.vo.HealthDataChart;
import com.lordalia.doc.network.vo.HealthDataItem;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.HDSSampleTypeModel;
import com.lordalia.doc.utils.DateTimeUtilsKotlin;
import com.lordalia.doc.utils.StringUtils;
import com.lordalia.doc.utils.Utils;
import com.github.mikephil.charting.data.BarData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is a static method and the class has no fields, so calls share no state and need no
 * set order.
 */
public class HDSUtils {
    public static String getHealthDataTypeName(String type) {
        // When Realm has no model for the code, the raw code itself is returned, so an unknown
        // type still shows as its code.
        HDSSampleTypeModel model = RealmHelper.getHDSSampleTypeModelById(type);
        return model == null ? type : model.getName();
    }

    public static int getIconBySampleTypeId(Context context, String sampleTypeId) {
        // The drawable name is built from the lowercased id, so "STEP" looks up "ic_step_st_01" by
        // name at runtime.
        String name = String.format("ic_%s_st_01", sampleTypeId.toLowerCase());
        int resouceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, and 0 selects the default icon.
        return resouceId != 0 ? resouceId : R.drawable.ic_default_st_01;
    }

    public static String getLabelForSnapshotCard(String type) {
        String lbl = "";
        // Matching is case-sensitive here, unlike getValueForSnapshotCard, and any type not listed
        // returns an empty label.
        switch (type) {
            case "BPS":
            case "BPD":
            case "BMI": // kg/m2
            case "WEIGHT":
            case "HR_VAR":
            case "AHAG":
            case "PPI":
            case "WALKING_HR_AVG":
            case "RESTING_HR":
            case "R2":
            case "O2S":
            case "SPO2":
                lbl = "Average";
                break;
            case "HR_Z":
            case "STEP_AZ":
                // ActivityZone card
                lbl = "Total";
                break;
            case "BP":
            case "HEIGHT":
                lbl = "Last Value";
                break;
            case "STEP":
                lbl = "Daily Average";
                break;
        }
        return lbl;
    }

    public static String getValueForSnapshotCard(String type, HealthDataChart dataChart) {
        String value = "";
        // A missing chart gives an empty value, not an exception.
        if (dataChart == null)
            return value;

        // The decimal count comes from getNumberRoundDecimalPlace, so "WEIGHT" is rounded to 2
        // places and "RESTING_HR" to 0.
        int decimal = getNumberRoundDecimalPlace(type);
        // Upper-casing makes "step" and "STEP" equivalent. Types not listed, "BP" and "AHAG" among
        // them, leave the value empty.
        switch (type.toUpperCase()) {
            case "RESTING_HR":
            case "WALKING_HR_AVG":
            case "O2S":
            case "SPO2":
            case "PPI":
            case "PVI":
            case "RRA":
            case "SPCO":
            case "SPOC":
            case "SPHB":
            case "SPMET":
            case "R2":
            case "WEIGHT":
            case "HR_VAR":
            case "BMI":
                value = Utils.round(dataChart.avgValue, decimal);
                break;
            case "HR":
                value = Utils.round(dataChart.avgValue, decimal);
                break;
            case "STEP":
                // Steps use comma grouping, with the 0 decimals that "STEP" maps to.
                value = Utils.formatNumberWithComa(dataChart.avgValue, decimal);
                break;
            case "BLOOD_GLUCOSE":
                // Blood glucose shows the last reading, not the average. Its string value is
                // parsed as a float before rounding.
                value = Utils.round(Float.valueOf(dataChart.lastValue.getStringValue()), decimal);
                break;
            case "HEIGHT":
                // Height comes from the last reading and its unit through
                // Utils.getHeightValueInFeetInch; with no last reading it is empty.
                value = dataChart.lastValue != null ? Utils.getHeightValueInFeetInch(dataChart.lastValue.getStringValue(), dataChart.lastValue.unit) : "";
                break;
        }
        return value;
    }

    public static String getUnit(String type) {
        String unit = "";
        // height khong can unit
        if (type.equals("HEIGHT")) {
            return unit;
        }
        // The unit is the model's primary unit. With no Realm model the unit stays empty, and
        // "AHAG" becomes "complete" only when a model exists.
        HDSSampleTypeModel model = RealmHelper.getHDSSampleTypeModelById(type);
        if (model != null) {
            unit = model.getPrimaryUnit();
            // AHAG -> ve dung complete
            if (type.equals("AHAG")) {
                unit = "complete";
            }
        }
        return unit;
    }

    public static ChartType getChartType(String type) {
        //Type STEP sẽ là bar chart
        //Type HR sẽ là scatter chart
        //Còn lại là line chart
        switch (type) {
            case "STEP":
                return ChartType.BAR_CHART;
            case "HR":
                return ChartType.SCATTER_CHART;
            default:
                return ChartType.LINE_CHART;
        }
    }


    public static Pair<String, String> getBodyAndTopType(String type, String timeUnit) {
        // Cases with no explicit branch end at ("avg", "avg"), the same pair the listed average
        // cases return.
        switch (type) {
            case "STEP":
                // The isEmpty check guards the equals call, so a null or empty time unit gives
                // ("avg", "avg") for STEP.
                if (!TextUtils.isEmpty(timeUnit) && timeUnit.equals("hour")) {
                    return new Pair<>("total", "total");
                } else
                    return new Pair<>("avg", "avg");
            case "HR":
                return new Pair<>("min_max", "list_value");
            case "BLOOD_GLUCOSE":
                // min max va last value
                return new Pair<>("min_max", "last");
            case "HEIGHT":
                // last value
                return new Pair<>("last", "last");
            case "BP":
            case "RESTING_HR":
            case "O2S": // All Data la trung binh
            case "HR_VAR":
            case "PPI":
            case "WEIGHT":
            case "BMI":
                // trung binh
                return new Pair<>("avg", "avg");
            case "WALKING_HR_AVG":
                //average value
                return new Pair<>("avg", "avg");
            case "SLEEP_ANALYSIS":
                // avg
                return new Pair<>("avg", "list_value");
        }
        return new Pair<>("avg", "avg");
    }

    /**
     * model must be non-null, because every branch reads from it before anything else.
     */
    public static boolean isDataAvailable(String type, HDSSampleTypeModel model) {
        // az va hr zone : tim dong vao truong data chua khong null la available
        if (model.isAz()) {
            // For activity-zone models any one of three data sets counts. A heart-rate zone block
            // counts only when its totalMinutes is non-zero, so a present but empty zone block
            // alone is not enough.
            return model.getAzData() != null || (model.getHeartRateZoneData() != null && model.getHeartRateZoneData().totalMinutes != 0) || model.getFitnessTrendLineData() != null;
        } else if (type.equals("BP")) {
            return model.getBpData() != null;
        } else {
            // Other types need a chart with at least one item whose first item carries an id; an
            // empty item list or a null first id reads as no data.
            return !(model.getDataChart() == null || Utils.isEmptyList(model.getDataChart().items) || model.getDataChart().items.get(0).id == null);
        }
    }

    /**
     * Get value for card
     */
    public static String getValueForCard(String type, HDSSampleTypeModel model) {
        String value = "";
        // "AHAG" comma-formats the activity-zone average. "HR" and "BLOOD_GLUCOSE" show "min -
        // max" only when both bounds are non-zero, so min 58 and max 120 give "58 - 120" and a
        // zero bound gives "". "BP" shows the last BP value string. Any other type defers to
        // getValueForSnapshotCard with the model's chart.
        switch (type.toUpperCase()) {
            case "AHAG":
                value = Utils.formatNumberWithComa(model.getAzData().avg, getNumberRoundDecimalPlace(type));
                break;
            case "HR":
            case "BLOOD_GLUCOSE":
                if (model.getDataChart() != null && model.getDataChart().minValue != 0 && model.getDataChart().maxValue != 0) {
                    value = Utils.round(model.getDataChart().minValue, getNumberRoundDecimalPlace(type)) + " - " + Utils.round(model.getDataChart().maxValue, getNumberRoundDecimalPlace(type));
                }
                break;
            case "BP":
                value = model.getBpData().lastValue.getStringValue();
                break;
            default:
                value = getValueForSnapshotCard(type, model.getDataChart());
        }
        return value;
    }

    /**
     * Lastsync format
     */
    public static String getLastSyncDateForCard(String type, HDSSampleTypeModel model) {

        // For "BP" the time comes from the BP data's last reading. Each null or empty check runs
        // before the next dereference, so any missing link returns "".
        if (type.equals("BP")) {
            return (model.getBpData() == null || model.getBpData().lastValue == null || Utils.isEmptyString(model.getBpData().lastValue.syncDate)) ? "" : Utils.getLastSyncTimeForHealthCard(model.getBpData().lastValue.syncDate);
        } else {
            if (model.getDataChart() == null) {
                return "";
            }
            // The chart's own syncDate wins; the last reading's syncDate is used only when that is
            // empty, and "" is returned when neither is set.
            if (!Utils.isEmptyString(model.getDataChart().syncDate)) {
                return Utils.getLastSyncTimeForHealthCard(model.getDataChart().syncDate);
            } else if (model.getDataChart().lastValue != null && !Utils.isEmptyString(model.getDataChart().lastValue.syncDate)) {
                return Utils.getLastSyncTimeForHealthCard(model.getDataChart().lastValue.syncDate);
            } else {
                return "";
            }
        }
    }

    /**
     * Every type except BP reads only the first chart, so the list must be non-empty for them. BP
     * scans every entry.
     */
    public static Pair<String, CharSequence> getLabel(String type, String timeUnit, ArrayList<HealthDataChart> healthDataChart) {
        String label = "Average";
        String value = "";
        int decimal = getNumberRoundDecimalPlace(type);
        // The unit gets a leading space so it stays apart from the value once concatenated; HEIGHT
        // clears it because the feet-inch text carries its own units.
        String unit = " " + getUnit(type);

        // ve dang string se tach luon trong ham
        switch (type) {
            case "HEIGHT":
                value = healthDataChart.get(0).lastValue != null ? Utils.getHeightValueInFeetInch(healthDataChart.get(0).lastValue.getStringValue(), healthDataChart.get(0).lastValue.unit) : value;
                label = "";
                unit = "";
                break;
            case "STEP":
                // timeUnit is trimmed here, so it must be non-null, unlike in getBodyAndTopType.
                // "hour" shows the total and any other unit shows the average.
                if (timeUnit.trim().equalsIgnoreCase("hour")) {
                    value = Utils.formatNumberWithComa(healthDataChart.get(0).totalValue, decimal);
                    label = "total";
                } else {
                    value = Utils.formatNumberWithComa(healthDataChart.get(0).avgValue, decimal);
                    label = "daily average";
                }
                break;
            case "BP":
                value = "";
                label = "average";
                String systolic = "";
                String diastolic = "";
                // Systolic and diastolic averages come from whichever entries are flagged as such,
                // and a later flagged entry overwrites an earlier one. A missing side stays empty,
                // so only a systolic average of 120 gives "120/".
                for (HealthDataChart item : healthDataChart) {
                    if (item.isBPSData()) {
                        systolic = Utils.round(item.avgValue, decimal);
                    } else if (item.isBPDData()) {
                        diastolic = Utils.round(item.avgValue, decimal);
                    }
                }
                value = systolic + "/" + diastolic;
                break;
            case "R2":
            case "RRA":
            case "WEIGHT":
            case "O2S":
            case "SPO2":
            case "PPI":
                value = Utils.round(healthDataChart.get(0).avgValue, decimal);
                label = "Average";
                break;
            case "BLOOD_GLUCOSE":
            case "HR":
                // A range with no label: min 60 and max 110 with 0 decimals give "60 - 110".
                value = Utils.round(healthDataChart.get(0).minValue, decimal) + " - " + Utils.round(healthDataChart.get(0).maxValue, decimal);
                label = "";
                break;
            default:
                value = Utils.round(healthDataChart.get(0).avgValue, decimal);
                label = "Average";
        }
        // The label goes back as the pair's first element, while concatSizeString gets an empty
        // label, so only the value and unit are styled.
        return new Pair<>(label, concatSizeString("", value, unit));
    }

    /**
     * Label and unit get regular type at dp_13 and the value gets bold type at dp_15. Both
     * typefaces are loaded from assets on every call.
     */
    public static CharSequence concatSizeString(String label, String value, String unit) {
        Typeface typefaceRegular = Typeface.createFromAsset(MyApplication.getContext().getAssets(), "fonts/en_US/Roboto-Regular.ttf");
        Typeface typefaceBold = Typeface.createFromAsset(MyApplication.getContext().getAssets(), "fonts/en_US/Roboto-Bold.ttf");
        int sizeValue = MyApplication.getContext().getResources().getDimensionPixelSize(R.dimen.dp_15);
        int regularSize = MyApplication.getContext().getResources().getDimensionPixelSize(R.dimen.dp_13);

        SpannableString ssLabel = new SpannableString(label);
        SpannableString ssValue = new SpannableString(value);
        SpannableString ssUnit = new SpannableString(unit);

        // Label and unit spans are set only when that text is non-empty, while the value spans are
        // set in every case.
        if (!TextUtils.isEmpty(label)) {
            ssLabel.setSpan(new AbsoluteSizeSpan(regularSize), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssLabel.setSpan(new TypefaceSpan(typefaceRegular.toString()), 0, label.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        ssValue.setSpan(new AbsoluteSizeSpan(sizeValue), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssValue.setSpan(new TypefaceSpan(typefaceBold.toString()), 0, value.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        if (!TextUtils.isEmpty(unit)) {
            ssUnit.setSpan(new AbsoluteSizeSpan(regularSize), 0, unit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssUnit.setSpan(new TypefaceSpan(typefaceRegular.toString()), 0, unit.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // TextUtils.concat keeps each piece's spans, so the result mixes the two sizes.
        return TextUtils.concat(ssLabel, ssValue, ssUnit);
    }

    /**
     * Format: muốn round sau dấu phẩy mấy phân thì tùy ý mình nhé
     */
    public static int getNumberRoundDecimalPlace(String type) {
        int num = 0;
        // Matching is case-insensitive. A type not listed keeps 0, the same as the first group, so
        // for example "height" gives 1 and "foo" gives 0.
        switch (type.toUpperCase()) {
            case "STEP":
            case "HR":
            case "BPD":
            case "BPS":
            case "BP":
            case "BLOOD_GLUCOSE":
            case "SLEEP_ANALYSIS":
            case "RESTING_HR":
            case "WALKING_HR_AVG":
            case "HR_VAR":
                num = 0;
                break;
            case "RRA":
            case "SPMET":
            case "R2":
            case "PPI":
            case "O2S":
            case "BODY_TEMPER":
            case "WALKING_RUNNING":
            case "BMI":
            case "AHAG":
            case "WEIGHT":
            case "STEP_AZ":
            case "HR_Z":
            case "LBM":
            case "BFP":
                num = 2;
                break;
            case "SPHB":
            case "SPCO":
            case "HF_TREND":
            case "HEIGHT":
                num = 1;
                break;
        }
        return num;
    }

    // Adapter Adapterdays
    public static String showValueAdapterDays(String type, HealthDataItem item) {
        // Matching is case-sensitive. HR, WEIGHT and BLOOD_GLUCOSE give "min-max" with no spaces,
        // BP puts max first, so max 120 and min 80 give "120/80", and STEP is comma-grouped. The
        // listed R2 group and any unlisted type both round the item's float value.
        int decimal = getNumberRoundDecimalPlace(type);
        switch (type) {
            case "HR":
            case "WEIGHT":
            case "BLOOD_GLUCOSE":
                return Utils.round(item.minValue, decimal) + "-" + Utils.round(item.maxValue, decimal);
            case "BP":
                return Utils.round(item.maxValue, decimal) + "/" + Utils.round(item.minValue, decimal);
            case "R2":
            case "PPI":
            case "O2S":
            case "WALKING_HR_AVG":
            case "RESTING_HR":
                return Utils.round(item.getFloatValue(), decimal);
            case "STEP":
                return Utils.formatNumberWithComa(item.getFloatValue(), decimal);
        }
        return Utils.round(item.getFloatValue(), decimal);
    }
    /* -----> HDS DETAIL */

    public static int showDataDevice(String type) {
        // The types that return 1 are the same ten that setValueAllDataHour and
        // setTimeViewAllDataHour read from the attached DeviceInfoDetail. STEP returns 2, and any
        // other type returns 0, matched case-insensitively.
        switch (type.toUpperCase()) {
            case "HR":
            case "SPCO":
            case "SPOC":
            case "SPHB":
            case "SPMET":
            case "PVI":
            case "RRA":
            case "O2S":
            case "R2":
            case "PPI":
                return 1;
            case "STEP":
                return 2;
        }
        return 0;
    }

    /**
     * Each input item's values map is keyed by minute "0" to "59", then by second "0" to "59", and
     * each second holds an array of reading objects. Minutes, seconds and arrays are walked from
     * the end back to the start, so an item's readings come out newest first. An item whose
     * numSamples is 0 is skipped, and numSamples caps how many readings an item yields.
     */
    public static List<HealthData> getListHealDataTimeSecond(List<HealthData> hdsItems, String type, List<DeviceInfoTbView> devicesList) {
        List<HealthData> items = new ArrayList<>();
        for (int i = 0; i < hdsItems.size(); i++) {
            List<HealthData> itemTempt = new ArrayList<>();
            if (hdsItems.get(i).numSamples != 0) {
                // The values are turned into JSON text and parsed again with org.json so the
                // numeric string keys can be walked by index.
                String values = Constant.Gson().toJson(hdsItems.get(i).values);
                JSONObject objectNumber;
                try {
                    objectNumber = new JSONObject(values);
                    for (int j = 59; j >= 0; j--) {
                        // The cap is checked at the minute, second and reading levels so the walk
                        // stops as soon as numSamples readings are gathered.
                        if (itemTempt.size() >= hdsItems.get(i).numSamples)
                            break;
                        // A missing minute or second key throws JSONException, which ends this
                        // item's walk. The readings already gathered are still kept, because
                        // addAll runs after the catch.
                        JSONObject objectValues = objectNumber.getJSONObject(String.valueOf(j));
                        for (int k = 59; k >= 0; k--) {
                            if (itemTempt.size() >= hdsItems.get(i).numSamples)
                                break;
                            JSONArray array = objectValues.getJSONArray(String.valueOf(k));
                            if (array.length() > 0) {
                                for (int m = array.length() - 1; m >= 0; m--) {
                                    // Each reading is added as a separate clone of the source item
                                    // that carries its own DeviceInfoDetail.
                                    HealthData item = (HealthData) hdsItems.get(i).clone();
                                    JSONObject object = array.getJSONObject(m);
                                    DeviceInfoDetail dataDeviceDetail = new DeviceInfoDetail();
                                    // These minute and "minute:second" strings come from the loop
                                    // indexes. setTimeViewAllDataHour and setTimeHourDeviceDetails
                                    // later append them to the item's start hour.
                                    dataDeviceDetail.setTimeMinute(StringUtils.setZezo(j));
                                    dataDeviceDetail.setTimeSecond(StringUtils.setZezo(j) + ":" + StringUtils.setZezo(k));
                                    // "v" is required: without it get throws JSONException and the
                                    // item's walk ends. The value is rounded to the type's decimal
                                    // count.
                                    dataDeviceDetail.value = Utils.round(Float.valueOf(object.get("v").toString()), getNumberRoundDecimalPlace(type));
                                    // Each optional key has its own try, so a missing key only
                                    // leaves that field unset and the reading is still kept.
                                    try {
                                        dataDeviceDetail.context = object.get("c").toString();
                                    } catch (Exception e) {

                                    }
                                    try {
                                        dataDeviceDetail.device = object.get("d").toString();

                                        // The reading's device id is matched by id against
                                        // devicesList. The first match copies its descriptive
                                        // fields into the item's device_details; with no match the
                                        // cloned device_details stays as it was.
                                        for (int l = 0; l < devicesList.size(); l++) {
                                            if (!TextUtils.isEmpty(dataDeviceDetail.device) && dataDeviceDetail.device.equals(devicesList.get(l).id)) {
                                                HDSDeviceDetail deviceDetail = new HDSDeviceDetail();
                                                deviceDetail.name = devicesList.get(l).name;
                                                deviceDetail.manufacturer = devicesList.get(l).manufacturer;
                                                deviceDetail.model = devicesList.get(l).model;
                                                deviceDetail.modelName = devicesList.get(l).modelName;
                                                deviceDetail.hardwareVer = devicesList.get(l).hardwareVersion;
                                                deviceDetail.softwareVer = devicesList.get(l).softwareVersion;
                                                item.device_details = deviceDetail;
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                    try {
                                        dataDeviceDetail.sourceName = object.get("sn").toString();
                                    } catch (Exception e) {

                                    }
                                    try {
                                        dataDeviceDetail.sourceVersion = object.get("sv").toString();
                                    } catch (Exception e) {

                                    }
                                    try {
                                        dataDeviceDetail.priority = object.getInt("p");
                                    } catch (Exception e) {

                                    }
                                    try {
                                        dataDeviceDetail.startTime = object.get("s").toString();
                                    } catch (Exception e) {

                                    }
                                    try {
                                        dataDeviceDetail.endTime = object.get("e").toString();
                                    } catch (Exception e) {

                                    }
                                    item.setDataDeviceInfo(dataDeviceDetail);
                                    itemTempt.add(item);
                                }
                            }
                        }
                    }
                } catch (JSONException | CloneNotSupportedException e) {
                }
                items.addAll(itemTempt);
            }
        }
        return items;
    }

    /**
     * Each input item's dayValues is keyed by hour "0" to "23", and each hour holds a "values"
     * array of reading objects. Hours and readings are walked from the end back, so output is
     * newest first. There is no numSamples cap: every reading is emitted. A parse error drops the
     * rest of that item, but readings already added stay, since each one is added as it is built.
     */
    public static List<HealthData> getListHealDataTimeMinute(List<HealthData> hdsItems, String type, List<DeviceInfoTbView> devicesList) {
        List<HealthData> items = new ArrayList<>();
        for (int i = 0; i < hdsItems.size(); i++) {
            String dayValue = Constant.Gson().toJson(hdsItems.get(i).dayValues);
            try {
                JSONObject ojbTime = new JSONObject(dayValue);
                for (int l = 23; l >= 0; l--) {
                    JSONObject obj001 = ojbTime.getJSONObject(String.valueOf(l));
                    JSONArray arrTime = obj001.getJSONArray("values");
                    for (int k = arrTime.length() - 1; k >= 0; k--) {
                        HealthData item = null;
                        try {
                            item = (HealthData) hdsItems.get(i).clone();
                        } catch (CloneNotSupportedException e1) {
                            e1.printStackTrace();
                        }
                        DeviceInfoDetail dataDeviceDetail = new DeviceInfoDetail();
                        JSONObject object = arrTime.getJSONObject(k);
                        // "v" is required and is rounded to the type's decimal count; the other
                        // keys below are optional and each is read in its own try.
                        dataDeviceDetail.value = Utils.round(Float.valueOf(object.get("v").toString()), getNumberRoundDecimalPlace(type));
                        try {
                            dataDeviceDetail.context = object.get("c").toString();
                        } catch (Exception e) {

                        }
                        try {
                            dataDeviceDetail.device = object.get("d").toString();
                            // Device matching is the same as in the per-second parser: the first
                            // devicesList entry with an equal id fills device_details.
                            for (int j = 0; j < devicesList.size(); j++) {
                                if (!TextUtils.isEmpty(dataDeviceDetail.device) && dataDeviceDetail.device.equals(devicesList.get(j).id)) {
                                    HDSDeviceDetail deviceDetail = new HDSDeviceDetail();
                                    deviceDetail.name = devicesList.get(j).name;
                                    deviceDetail.manufacturer = devicesList.get(j).manufacturer;
                                    deviceDetail.model = devicesList.get(j).model;
                                    deviceDetail.modelName = devicesList.get(j).modelName;
                                    deviceDetail.hardwareVer = devicesList.get(j).hardwareVersion;
                                    deviceDetail.softwareVer = devicesList.get(j).softwareVersion;
                                    item.device_details = deviceDetail;
                                    break;
                                }
                            }
                        } catch (Exception e) {

                        }
                        try {
                            dataDeviceDetail.sourceName = object.get("sn").toString();
                        } catch (Exception e) {

                        }
                        try {
                            dataDeviceDetail.sourceVersion = object.get("sv").toString();
                        } catch (Exception e) {

                        }
                        try {
                            dataDeviceDetail.priority = object.getInt("p");
                        } catch (Exception e) {

                        }
                        try {
                            dataDeviceDetail.startTime = object.get("s").toString();
                        } catch (Exception e) {

                        }
                        try {
                            dataDeviceDetail.endTime = object.get("e").toString();
                        } catch (Exception e) {

                        }
                        // A reading with no end time takes its start time, so endTime is filled
                        // whenever "s" was present.
                        if (TextUtils.isEmpty(dataDeviceDetail.endTime)) {
                            dataDeviceDetail.endTime = dataDeviceDetail.startTime;
                        }
                        item.setDataDeviceInfo(dataDeviceDetail);
                        items.add(item);
                    }
                }
            } catch (JSONException e) {
            }
        }
        return items;
    }

    /**
     * The trimmed, lowercased name is tested against keywords in a fixed order and the first match
     * wins, so a name holding both "watch" and a later keyword gets the watch icon. Only the final
     * "health" test needs an exact match. An empty or unmatched name returns 0.
     */
    public static int getIconDeviceResource(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return 0;
        }
        String value = deviceName.toLowerCase().trim();
        int idItem = 0;
        if (value.contains("iphone")) {
            idItem = R.drawable.ic_iphone_hds;
        } else if (value.contains("watch")) {
            idItem = R.drawable.ic_watch_hds;
        } else if (value.contains("lordalia")) {
            idItem = R.drawable.ic_lordalia_hds;
        } else if (value.contains("renpho")) {
            idItem = R.drawable.ic_renpho_hds;
        } else if (value.contains("veryfitpro")) {
            idItem = R.drawable.ic_veryfitpro_hds;
        } else if (value.contains("omronwellness")) {
            idItem = R.drawable.ic_omronwellness_hds;
        } else if (value.contains("masimo")) {
            idItem = R.drawable.ic_masimo_hds;
        } else if (value.contains("balance")) {
            idItem = R.drawable.ic_balance_hds;
        } else if (value.contains("health mate")) {
            idItem = R.drawable.ic_health_mate_hds;
        } else if (value.contains("qardio")) {
            idItem = R.drawable.ic_qardio_hds;
        } else if (value.contains("gear")) {
            idItem = R.drawable.ic_gear_hds;
        } else if (value.contains("samsung")) {
            idItem = R.drawable.ic_samsung_hds;
        } else if (value.contains("drop")) {
            idItem = R.drawable.ic_drop_hds;
        } else if (value.equalsIgnoreCase("health")) {
            idItem = R.drawable.ic_health_hds;
        }
        return idItem;
    }

    //set icon xử lý source model
    public static int getIconBySourceModel(HDSDeviceDetail model) {
        if (model == null) {
            return 0;
        }
        // The manufacturer test is a case-sensitive substring match. On a match the icon is chosen
        // from model, otherwise from modelName.
        if (model.manufacturer.contains("apple")) {
            return getIconDeviceResource(model.model);
        } else {
            return getIconDeviceResource(model.modelName);
        }
    }

    // Icon URL for the model name, sized by screen density
    public static String getIconForDeviceDensity(Context context, String modelName) {
        // An empty model name returns only the base folder address, with no file name.
        if (Utils.isEmptyString(modelName))
            return "https://www.vendor.example/assets/hds-device-icon/";

        String icon;
        float density = context.getResources().getDisplayMetrics().densityDpi;
        // densityDpi is an int held briefly as a float and cast back, so the bucket constants
        // match exactly. Low and medium both map to 25x25, and any other density maps to 48x48.
        switch ((int) density) {
            case DisplayMetrics.DENSITY_MEDIUM:
                icon = "_25x25.png";
                break;

            case DisplayMetrics.DENSITY_HIGH:
                icon = "_36x36.png";
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                icon = "_48x48.png";
                break;


            case DisplayMetrics.DENSITY_XXHIGH:
                icon = "_72x72.png";
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                icon = "_96x96.png";
                break;


            case DisplayMetrics.DENSITY_LOW:
                icon = "_25x25.png";
                break;
            default:
                icon = "_48x48.png";
                break;

        }

        // Spaces become hyphens and the name is lowercased before the size suffix is added, so
        // "Model X" at xhdpi ends in "model-x_48x48.png".
        return "https://www.vendor.example/assets/hds-device-icon/" + modelName.replaceAll(" ", "-").toLowerCase().trim() + icon;
    }

    public static String setValueAllDataHour(HealthData item, String type) {
        int decimal = getNumberRoundDecimalPlace(type);
        // The ten per-reading types read the value string from the attached DeviceInfoDetail; an
        // empty value gives "0". STEP is comma-grouped, and gives "0" when no detail is attached.
        switch (type.toUpperCase()) {
            case "PVI":
            case "O2S":
            case "R2":
            case "SPHB":
            case "SPCO":
            case "SPOC":
            case "SPMET":
            case "PPI":
            case "RRA":
            case "HR":
                return !TextUtils.isEmpty(item.getDataDeviceInfo().value) ? Utils.round(Double.valueOf(item.getDataDeviceInfo().value), decimal) : "0";
            case "STEP":
                return item.getDataDeviceInfo() != null ? Utils.formatNumberWithComa(item.getDataDeviceInfo().value, decimal) : "0";
            case "BP":
                // BP joins the first two array values as "a/b", each rounded to 0 places.
                return Utils.round((double) item.getArrayValues().get(0), decimal) + "/" + Utils.round((double) item.getArrayValues().get(1), decimal);
            case "HEIGHT":
                return Utils.getHeightValueInFeetInch(item.getStringValue(), item.unit);
        }
        // Any other type rounds item.value, and any exception while doing so gives "".
        try {
            return Utils.round((double) item.value, decimal);
        } catch (Exception e) {
            return "";
        }
    }

    public static String setTimeViewAllDataHour(HealthData item, String type) {
        // For the per-reading types, the start time is cut to "MMM dd, HH", the reading's minute
        // string is appended, and the result is parsed again as "MMM dd, HH:mm" to print a 12-hour
        // time; hour 14 with minute "05" ends in "2:05 PM".
        switch (type.toUpperCase()) {
            case "PVI":
            case "O2S":
            case "R2":
            case "SPHB":
            case "SPCO":
            case "SPOC":
            case "SPMET":
            case "PPI":
            case "RRA":
            case "HR":
                return DateTimeUtilsKotlin.showFormatDate(DateTimeUtilsKotlin.showFormatDate(item.startAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, HH") + ":" + item.getDataDeviceInfo().getTimeMinute(), "MMM dd, HH:mm", "MMM dd, h:mm a");
            case "STEP":
                if (item.getDataDeviceInfo() != null) {
                    // STEP shows the reading's end time, or its start time when that is empty, and
                    // "" when no detail is attached.
                    String timeViewStep = item.getDataDeviceInfo().endTime;
                    if (TextUtils.isEmpty(timeViewStep)) {
                        timeViewStep = item.getDataDeviceInfo().startTime;
                    }
                    return DateTimeUtilsKotlin.showFormatDate(timeViewStep, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, h:mm a");
                } else {
                    return "";
                }
            case "BP":
                // For BP the item id itself is parsed as the timestamp.
                return DateTimeUtilsKotlin.showFormatDate(item.id, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, h:mm a");
        }
        try {
            return DateTimeUtilsKotlin.showFormatDate(item.endAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, h:mm a");
        } catch (Exception e) {
            return "";
        }
    }


    public static String setTimeHourDeviceDetails(HealthData item, String type) {
        // For the per-reading types, the start time's date and hour are joined with the reading's
        // "minute:second" string and printed as "h:mm:ss a", so hour 9 with "07:30" gives "... at
        // 9:07:30 AM" after the "MMM d, yyyy" date.
        switch (type.toUpperCase()) {
            case "PVI":
            case "O2S":
            case "R2":
            case "SPHB":
            case "SPCO":
            case "SPOC":
            case "SPMET":
            case "PPI":
            case "RRA":
            case "HR":
                String timeDetails = DateTimeUtilsKotlin.showFormatDate(item.startAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMMM dd, yyyy HH") + ":" + item.getDataDeviceInfo().getTimeSecond();
                String time = DateTimeUtilsKotlin.showFormatDate(item.startAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM d, yyyy");
                time += " at " + DateTimeUtilsKotlin.showFormatDate(timeDetails, "MMMM dd, yyyy HH:mm:ss", "h:mm:ss a");
                return time;
            case "BP":
                // BP parses the item id twice, once for the clock time and once for the date,
                // joined by " at ".
                String timeBP = DateTimeUtilsKotlin.showFormatDate(item.id, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "h:mm:ss a");
                timeBP = DateTimeUtilsKotlin.showFormatDate(item.id, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM d, yyyy") + " at " + timeBP;
                return timeBP;
        }
        // Any other type formats endAt the same way, as date, " at ", then time with seconds.
        String time = DateTimeUtilsKotlin.showFormatDate(item.endAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "h:mm:ss a");
        time = DateTimeUtilsKotlin.showFormatDate(item.endAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM d, yyyy") + " at " + time;
        return time;
    }

    /// Active Zone
    // value > 1 time unit la hours -> cho 2 so sau phay
    public static CharSequence getTotalValueForActivityZone(float value) {
        String number = "";
        String unit = " hour";
        // Exactly 1 gives "1 hour". A value below 1 keeps the singular unit and is rounded to 2
        // places. Anything above 1 is rounded to 2 places with " hours", then all of it is styled
        // by concatSizeString.
        if (value == 1) {
            number = "1";
        } else if (value < 1) {
            number = Utils.round(value, 2);
        } else {
            number = Utils.round(value, 2);
            unit += "s";
        }
        return concatSizeString("", number, unit);
    }

    // Convert minutes to hours
    public static float convertMinutesToHour(float minutes) {
        // Division by 60 is rounded to two places through a string and parsed back, so 90 minutes
        // gives 1.5.
        return Float.valueOf(Utils.round(minutes / 60, 2));
    }

    // return value va unit card activity zone
    public static Pair<String, String> getValueAndUnitForAZCard(float value) {
        String number = "";
        String unit = " hour";
        // The thresholds match getTotalValueForActivityZone, but a value below 1 is
        // comma-formatted, and the pair is returned unstyled.
        if (value < 1) {
            number = Utils.formatNumberWithComa(value, 2);
        } else if (value == 1) {
            number = "1";
        } else {
            number = Utils.round(value, 2);
            unit += "s";
        }
        return new Pair<>(number, unit);
    }

    //Value va unit cua HR zone card
    public static Pair<String, String> getTotalValueAndUnitForHRZoneCard(float minutes) {
        // The unit is always plural, whatever the value: 30 minutes gives 0.5 with " hours".
        String number = Utils.round(minutes / 60, 2);
        String unit = " hours";
        return new Pair<>(number, unit);
    }

    public static String getContentForAZMarker(ActivityZoneItem item) {
        String unit = "";
        // A value below 1 in hour units becomes whole minutes, so 0.25 gives "15 Minutes". A value
        // below or equal to 1 in any other unit leaves the first line empty.
        if (item.value < 1) {
            if (item.timeUnit.equalsIgnoreCase("hours") || item.timeUnit.equalsIgnoreCase("hour")) {
                int minutes = Integer.valueOf(Utils.round(item.value * 60, 0));
                unit = minutes + (minutes < 2 ? " Minute" : " Minutes");
            }
        } else if (item.value == 1) {
            if (item.timeUnit.equalsIgnoreCase("hours") || item.timeUnit.equalsIgnoreCase("hour")) {
                unit = "1 Hour";
            }
        } else {
            // Values above 1 show two decimal places followed by the item's own time unit text.
            unit = Utils.round(item.value, 2) + " " + item.timeUnit;
        }
        // The second line always adds the class name and its explanation with the type unit in
        // parentheses.
        unit += "\n" + item.className + " (" + item.explain + " " + item.typeUnit + ")";
        return unit;
    }

    public static String getContentForHRZMarker(float value, String className, String timeUnit) {
        String unit = "";
        // "minute" is matched case-sensitively. The int cast truncates, so 1.9 shows as "1
        // Minute", and the plural is chosen from the raw value.
        if (timeUnit.equals("minute")) {
            int minutes = (int) value;
            unit = minutes + (value < 2 ? " Minute" : " Minutes");
        } else {
            if (value < 1) {
                // Any other unit is treated as hours: 0.5 gives "30 Minutes", exactly 1 gives "1
                // Hour", and 1.5 gives "1.5 Hours".
                int minutes = Integer.valueOf(Utils.round(value * 60, 0));
                unit = minutes + (minutes < 2 ? " Minute" : " Minutes");
            } else if (value == 1) {
                unit = "1 Hour";
            } else {
                float hour = Float.valueOf(Utils.round(value, 2));
                unit = hour + (hour < 2 ? " Hour" : " Hours");
            }
        }
        unit += "\n" + className;
        return unit;
    }

    /**
     * All Data chart
     * Label
     * Step -> Steps
     * else primary unit full name, or primary unit
     */
    public static String getLabelUnit(HDSSampleTypeModel model, String type) {
        if (type.equals("STEP")) {
            // Steps full name label
            return "Steps";
        } else {
            String label = "";
            // For non-STEP types the model must be non-null; an empty full name falls back to the
            // primary unit.
            if (!TextUtils.isEmpty(model.getPrimaryUnitFullName())) {
                label = model.getPrimaryUnitFullName();
            } else {
                label = model.getPrimaryUnit();
            }

            return label;
        }
    }

    public static void setBarWithOfCard(BarData data) {
        if (data == null) {
            return;
        }

        // One entry gets 0.1 and two to five entries get 0.6. Zero entries or more than five leave
        // the chart's current width.
        if (data.getEntryCount() == 1) {
            data.setBarWidth(0.1f);
        } else if (data.getEntryCount() <= 5) {
            data.setBarWidth(0.6f);
        }
    }

    public static void setBarWith(BarData data) {
        if (data == null) {
            return;
        }

        // One entry gets 0.1, zero or two entries get 0.4, three to five get 0.6, and six or more
        // get 0.8.
        if (data.getEntryCount() == 1) {
            data.setBarWidth(0.1f);
        } else if (data.getEntryCount() < 3) {
            data.setBarWidth(0.4f);
        } else if (data.getEntryCount() < 6) {
            data.setBarWidth(0.6f);
        } else {
            data.setBarWidth(0.8f);
        }
    }

    /**
     * Setup 2 truc.
     */
    public static Pair<Float, Float> setupMaxMinY(float minY, float maxYVar) {
        // The padding grows with the size of the max. Up to 50 the min is forced to 0. Above 50
        // the min is lowered by the same padding the max gets, then clamped at 0: min 60 and max
        // 120 give 35 to 145, while min 30 and max 400 give 0 to 450.
        float maxY = 0;
        float minYTmp = minY;
        if (maxYVar <= 0.01) {
            maxY = maxYVar + 0.001f;
            minYTmp = 0;
        } else if (maxYVar <= 0.1) {
            maxY = (float) (maxYVar + 0.01);
            minYTmp = 0;
        } else if (maxYVar <= 1) {
            maxY = (float) (maxYVar + 0.2);
            minYTmp = 0;
        } else if (maxYVar <= 10) {
            maxY = maxYVar + 2;
            minYTmp = 0;
        } else if (maxYVar <= 50) {
            maxY = maxYVar + 10;
            minYTmp = 0;
        } else if (maxYVar <= 150) {
            maxY = maxYVar + 25;
            minYTmp = minYTmp - 25;
        } else if (maxYVar <= 500) {
            maxY = maxYVar + 50;
            minYTmp = minYTmp - 50;
        } else if (maxYVar <= 1000) {
            maxY = maxYVar + 150;
            minYTmp = minYTmp - 150;
        } else if (maxYVar <= 5000) {
            maxY = maxYVar + 250;
            minYTmp = minYTmp - 250;
        } else {
            maxY = maxYVar + 500;
            minYTmp = minYTmp - 500;
        }

        // This clamp keeps the axis from going below zero after the larger paddings are
        // subtracted.
        if (minYTmp <= 0) {
            minYTmp = 0;
        }
        return new Pair<>(minYTmp, maxY);
    }

    public static String getLabelTrendChart(float percent) {
        // Only the sign matters, and zero gives "No Change".
        if (percent == 0) {
            return "No Change";
        } else if (percent > 0) {
            return "Increased by";
        }
        return "Decreased by";
    }

    /**
     * Set up % heartrate zone
     *
     * @param age
     * @param minutes
     * @return
     */
    public static float getPercentOfHRValue(int age, float minutes) {
        // The minutes are taken as a percent of 220 minus age, so age 40 and 90 minutes give 50.
        return 100 * (minutes / (220 - age));
    }


    // max Y set -> truc 0 [min-max]
    public static float setupDetailMaxY(float maxY) {
        // This is the same padding ladder that setupMaxMinY uses for its max, without any min: 120
        // gives 145 and 3 gives 5.
        float maxYTmp = 0;
        if (maxY <= 0.01) {
            maxYTmp = maxY + 0.001f;
        } else if (maxY <= 0.1) {
            maxYTmp = (float) (maxY + 0.01);
        } else if (maxY <= 1) {
            maxYTmp = (float) (maxY + 0.2);
        } else if (maxY <= 10) {
            maxYTmp = maxY + 2;
        } else if (maxY <= 50) {
            maxYTmp = maxY + 10;
        } else if (maxY <= 150) {
            maxYTmp = maxY + 25;
        } else if (maxY <= 500) {
            maxYTmp = maxY + 50;
        } else if (maxY <= 1000) {
            maxYTmp = maxY + 150;
        } else if (maxY <= 5000) {
            maxYTmp = maxY + 250;
        } else {
            maxYTmp = maxY + 500;
        }
        return maxYTmp;
    }

    public static float setupMaxY(float maxY) {
        // The paddings here are smaller, so 80 gives 85 and 250 gives 260. The starting 5 is
        // always replaced, because the chain ends in an else.
        float maxYTmp = 5;
        if (maxY <= 0.01) {
            maxYTmp = maxY + 0.005f;
        } else if (maxY <= 0.1) {
            maxYTmp = (float) (maxY + 0.05);
        } else if (maxY <= 1) {
            maxYTmp = (float) (maxY + 0.5);
        } else if (maxY <= 10) {
            maxYTmp = maxY + 2;
        } else if (maxY <= 100) {
            maxYTmp = maxY + 5;
        } else {
            maxYTmp = maxY + 10;
        }
        return maxYTmp;
    }



}
