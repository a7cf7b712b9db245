/*
 * Translates health-data labels into short sample type codes and handles sync timestamps kept as
 * "yyyy-MM-dd'T'HH:mm:ss" strings. getSyncDate produces a new sync stamp in that pattern and
 * isLastSyncDateBeforeDateOfData compares two such strings. The two last-sync methods scan a list
 * for its latest date and return it re-rendered in the display pattern "MMM dd, yyyy HH:mm:ss".
 * All methods are static and share no state.
 */
package com.lordalia.doc.hds;

import com.lordalia.doc.network.vo.HDSSetting;
import com.lordalia.doc.realm.model.HDSSettingModel;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SHealthUtils {

    /**
     * Matching is exact and case-sensitive, so "Heart rate" falls to the default and yields an
     * empty string; a null argument throws NullPointerException because a switch on a String
     * dereferences it.
     */
    public static String getUniqueSampleTypeIdByInputDataType(String inputDataType) {
        switch (inputDataType) {
            case "steps count":
                return "STEP";
            case "heart rate":
                return "HR";
            case "weight":
                return "WEIGHT";
            case "height":
                return "HEIGHT";
            case "blood pressure":
                return "BP";
            case "blood glucose":
                return "BLOOD_GLUCOSE";
            case "oxygen saturation":
                return "O2S";
            case "body temperature":
                return "BODY_TEMPER";
            case "body fat percentage":
                return "BFP";
            case "lean body mass":
                return "LBM";
            case "perfusion index":
                return "PPI";
            default:
                return "";
        }
    }

    public static String getSyncDate() {
        Calendar calendar = Calendar.getInstance();
        // The stamp is one second ahead of now and carries no zone, so a call at 10:15:59 local
        // time yields a string ending in T10:16:00.
        calendar.add(Calendar.SECOND, 1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(calendar.getTime());
    }

    public static boolean isLastSyncDateBeforeDateOfData(String lastSyncDate, String dateOfData) {
        Date lastSyncDateObject = DateTimeUtils.parseDate(lastSyncDate, "yyyy-MM-dd'T'HH:mm:ss");
        Date dataDateObject = DateTimeUtils.parseDate(dateOfData, "yyyy-MM-dd'T'HH:mm:ss");
        // The comparison is strict, so equal timestamps return false.
        return lastSyncDateObject.before(dataDateObject);
    }

    /**
     * To check last sync date (same format "yyyy-MM-dd'T'HH:mm:ss")
     *
     * @param list is a list of sync date
     * @return sync date most recent
     */
    public static String getLastSyncDate(List<HDSSettingModel> list) {
        if (Utils.isEmptyList(list)) {
            return "";
        }
        boolean hasSyncDate = false;
        Date dateFirst = null;
        // Check if list contains any sync date available or not. If not return empty else use for process to check.
        for (HDSSettingModel model : list) {
            if (!Utils.isEmptyString(model.getSyncDate())) {
                hasSyncDate = true;
                dateFirst = DateTimeUtils.parseDate(model.getSyncDate(), "yyyy-MM-dd'T'HH:mm:ss");
                break;
            }
        }
        if (!hasSyncDate) {
            return "";
        }
        //assign to latest before the first iteration
        Date latestDate = dateFirst;
        // The second pass re-reads every entry, including the seed, and skips any whose date
        // parses to null. Only a strictly later time replaces the current maximum, so with sync
        // dates "", A and a later B the result is B.
        for (HDSSettingModel model : list) {
            Date date = DateTimeUtils.parseDate(model.getSyncDate(), "yyyy-MM-dd'T'HH:mm:ss");
            if (date != null && date.getTime() > latestDate.getTime()) {
                latestDate = date;
            }
        }
        // The output pattern differs from the input pattern, so this string can't be fed back into
        // isLastSyncDateBeforeDateOfData.
        return DateTimeUtils.parseDateToString(latestDate, "MMM dd, yyyy HH:mm:ss");
    }


    /**
     * Runs the same two-pass scan as getLastSyncDate, but over queryDate. A null or empty list, or
     * one with no non-empty queryDate, gives ""; otherwise the result is the latest parsed date in
     * display form.
     */
    public static String getHDSLastSyncDate(List<HDSSetting> list) {
        if(Utils.isEmptyList(list)){
            return "";
        }
        boolean hasSyncDate = false;
        Date dateFirst = null;

        for(HDSSetting hdsSetting: list) {
            if(!Utils.isEmptyString(hdsSetting.queryDate)) {
                hasSyncDate = true;
                dateFirst = DateTimeUtils.parseDate(hdsSetting.queryDate, "yyyy-MM-dd'T'HH:mm:ss");
                break;
            }
        }
        if (!hasSyncDate) {
            return "";
        }
        // assign to latest before the first iteration
        Date latestDate = dateFirst;
        for(HDSSetting hdsSetting: list) {
            Date date = DateTimeUtils.parseDate(hdsSetting.queryDate, "yyyy-MM-dd'T'HH:mm:ss");
            if(date != null && date.getTime() > latestDate.getTime()) {
                latestDate = date;
            }
        }
        return DateTimeUtils.parseDateToString(latestDate, "MMM dd, yyyy HH:mm:ss");
    }
}
