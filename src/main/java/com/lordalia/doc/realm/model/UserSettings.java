/*
 * Holds a user's notification and timezone preferences as a plain object outside Realm. A new
 * instance starts with notifications on, automatic timezone on, reminderTime 0 and the device's
 * default zone id.
 */
package com.lordalia.doc.realm.model;

import java.util.TimeZone;

public class UserSettings {

    private boolean enableNotify = true;

    private boolean isSetTimezoneAuto = true;

    private int reminderTime;

    private String timezoneId;

    public UserSettings() {
        enableNotify = true;
        isSetTimezoneAuto = true;
        reminderTime = 0;
        // The zone is read once when the object is built, so a later device zone change is only
        // picked up through setTimezoneId.
        timezoneId = TimeZone.getDefault().getID();
    }

    public boolean isEnableNotify() {
        return enableNotify;
    }

    public void setEnableNotify(boolean enableNotify) {
        this.enableNotify = enableNotify;
    }

    public boolean isSetTimezoneAuto() {
        return isSetTimezoneAuto;
    }

    public void setSetTimezoneAuto(boolean setTimezoneAuto) {
        isSetTimezoneAuto = setTimezoneAuto;
    }

    public int getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(int reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }
}
