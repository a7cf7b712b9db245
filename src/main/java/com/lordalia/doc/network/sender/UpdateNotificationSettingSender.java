/*
 * timeBefore, notificationType and active are ints, weeklyReport is a boolean, and the time zone
 * pair is left to the caller. toString shows only token.
 */
package com.lordalia.doc.network.sender;

public class UpdateNotificationSettingSender extends BaseSender {
    public int timeBefore;
    public boolean weeklyReport;
    public String timezone;
    public String timezoneLabel;
    public int notificationType;
    public int active;

    @Override
    public String toString() {
        return "UpdateNotificationSettingSender{" + "token='" + token + '\'' + '}';
    }
}
