/*
 * Holds a user's notification preferences: delivery type, lead time, active flag, timezone offset
 * and label, and the weekly report choice. One constructor seeds defaults from the device's
 * default time zone. The other copies an existing setting, or keeps only the field defaults when
 * given null. The isEnable methods combine notificationType with the active flag, and
 * getTimeZoneId fills a blank label on first read.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TimeZone;

public class UserNotificationSetting implements ICrypto, Serializable {

    @SerializedName("type_notification")
    public int notificationType;

    @SerializedName("set_time_before")
    public int timeBefore;

    @SerializedName("active")
    public int active;

    @SerializedName("timezone")
    public String timezone;

    @SerializedName("modification_date")
    public String modificationDate;

    @SerializedName("timezone_label")
    public String timezoneName;

    // set the default is weekly_report is true;
    @SerializedName("weekly_report")
    public boolean weeklyReport = true ;

    public boolean autoTimeZone = true;

    public UserNotificationSetting(int notificationType) {
        this.notificationType = notificationType;
        timeBefore = 0;
        active = 1;
        timezoneName = TimeZone.getDefault().getID();
        // getRawOffset gives milliseconds and ignores daylight saving, so the offset string
        // reflects the zone's standard offset.
        timezone = DateTimeUtils.getGmtOffSetString(TimeZone.getDefault().getRawOffset());
        weeklyReport = true;
    }

    public UserNotificationSetting(UserNotificationSetting notification) {
        if (notification == null) {
            // On null, every field keeps its default: weeklyReport and autoTimeZone are true,
            // active is 0 so isActive returns false, and the strings are null.
            return;
        }

        // modificationDate is not copied and stays null.
        this.notificationType = notification.notificationType;
        this.timeBefore = notification.timeBefore;
        this.active = notification.active;
        this.timezone = notification.timezone;
        this.timezoneName = notification.timezoneName;
        this.weeklyReport = notification.weeklyReport;
        // if create new the auto time zone always be true;
        this.autoTimeZone = true;
    }

    public boolean isActive() {
        return this.active == 1;
    }

    public String getTimeZoneId() {
        // Side effect: a blank label is replaced by the default zone id, and that id is kept in
        // the field.
        if (Utils.isEmptyString(timezoneName)) {
            timezoneName = TimeZone.getDefault().getID();
        }

        return timezoneName;
    }

    public boolean isSetTimeZoneAuto(){
        return autoTimeZone;
    }

    public boolean isEnableEmailNotification() {
        // Type 0 counts only when active is 1; for example, type 0 with active 0 returns false.
        return this.notificationType == 0 && isActive();
    }

    public boolean isEnableSMSNotification() {
        return this.notificationType == 1 && isActive();
    }

    public boolean isEnableBothEmailAndSMSNotification() {
        return this.notificationType == 2 && isActive();
    }

    /**
     * For example, 15 returns 15 and 12 returns 0; a negative multiple such as -5 passes through
     * unchanged because -5 % 5 is 0.
     */
    public int getTimeBefore() {
        // Only multiples of five minutes are accepted; anything else falls back to 0
        if (this.timeBefore % 5 != 0) {
            return 0;
        }

        return timeBefore;
    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
