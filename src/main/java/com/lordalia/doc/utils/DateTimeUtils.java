package com.lordalia.doc.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date parsing, formatting and day arithmetic. Where a boolean isUTC is taken, the string side of
 * the conversion is in UTC (the server's "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" stamps) and the Date side
 * is shown in the device zone. Days are counted by calendar day in the device zone.
 */
public class DateTimeUtils {
    public static final String UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String ANCHOR_DATE_FORMAT = "MM/dd/yyyy";
    private static final String ANCHOR_DATE_TIME_FORMAT = "MM/dd/yyyy HH:mm";

    /**
     * A new format on every call, because one SimpleDateFormat must not be shared across threads.
     * Locale.US keeps month names, AM/PM and digits in English whatever the device language.
     * Without isUTC the format works in the device zone.
     */
    private static SimpleDateFormat format(String pattern, boolean isUTC) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (isUTC) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format;
    }

    /**
     * The date in the pattern, in the device zone; "" for a null date.
     */
    public static String parseDateToString(Date date, String pattern) {
        return parseDateToString(date, pattern, false);
    }

    public static String parseDateToString(Date date, String pattern, boolean isUTC) {
        if (date == null) {
            return "";
        }
        return format(pattern, isUTC).format(date);
    }

    /**
     * Re-formats a date string: it is read with fromPattern (as UTC when isUTC) and written with
     * toPattern in the device zone, e.g. "13:05" from "H:mm" to "h:mm a" gives "1:05 PM". Empty or
     * unreadable input gives "".
     */
    public static String parseDateToString(String date, String fromPattern, String toPattern, boolean isUTC) {
        Date value = parseDate(date, fromPattern, isUTC);
        return value == null ? "" : format(toPattern, false).format(value);
    }

    /**
     * The date read with the pattern in the device zone, or null when it is empty or does not
     * match.
     */
    public static Date parseDate(String date, String pattern) {
        return parseDate(date, pattern, false);
    }

    public static Date parseDate(String date, String pattern, boolean isUTC) {
        if (Utils.isEmptyString(date)) {
            return null;
        }
        try {
            // Surrounding spaces are trimmed first. parse reads only as much text as the pattern
            // needs and ignores the rest, so "13:05 PM" read with "H:mm" gives 13:05. The format
            // is lenient by default, so a value out of range such as "25:00" rolls over instead of
            // failing.
            return format(pattern, isUTC).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Midnight in the device zone, so two dates on the same calendar day give the same start.
     */
    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return resetCalendar(calendar);
    }

    /**
     * Clears the time of day, so the calendar points at the start of its day; the same calendar is
     * returned.
     */
    public static Calendar resetCalendar(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Calendar days from toDate to fromDate: positive when fromDate is later, e.g. now against an
     * anchor date three days ago gives 3. Times of day do not count. 0 when either is null.
     */
    public static long getDifferenceDays(Date fromDate, Date toDate) {
        if (fromDate == null || toDate == null) {
            return 0;
        }
        // Both sides go to midnight first, so 23:59 on one day and 00:01 the next still count as
        // one day apart.
        Calendar from = startOfDay(fromDate);
        Calendar to = startOfDay(toDate);
        // Rounded, so a 23 or 25 hour day at a daylight saving change still counts as one day.
        long millis = from.getTimeInMillis() - to.getTimeInMillis();
        // For example, 3 PM on the 10th against 9 AM on the 7th gives 3, and the reverse order
        // gives -3.
        return Math.round(millis / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * The due day the date falls on for a program anchored at anchorDate: day 0 is the anchor day.
     */
    public static int getDueDayForRecurringItem(Date anchorDate, Date date) {
        // The date comes first, so a date before the anchor gives a negative due day, e.g. two
        // days before the anchor is day -2.
        return (int) getDifferenceDays(date, anchorDate);
    }

    /**
     * The due day of a reading taken at dateTime (read with pattern).
     */
    public static int getDueDayForContinuousItem(Date anchorDate, String dateTime, String pattern) {
        Date date = parseDate(dateTime, pattern);
        // A reading time that cannot be read counts as now, so the reading falls on today's due
        // day.
        return getDueDayForRecurringItem(anchorDate, date == null ? new Date() : date);
    }

    /**
     * Adds calendar days and keeps the wall-clock time across a daylight saving change. The date
     * must not be null.
     */
    public static Date addDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public static boolean isSameDate(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // Compares calendar days in the device zone, not moments: 00:10 and 23:50 of one day are
        // the same date.
        return getDifferenceDays(date1, date2) == 0;
    }

    /**
     * Orders two moments: negative when date1 is earlier, 0 when equal, positive when later. A
     * null date counts as earlier than any date.
     */
    public static int compareDate(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            // Two nulls are equal.
            return date1 == date2 ? 0 : (date1 == null ? -1 : 1);
        }
        return date1.compareTo(date2);
    }

    /**
     * Orders two server time stamps (UTC) or two millisecond values, as compareDate(Date, Date).
     */
    public static int compareDate(String date1, String date2) {
        return compareDate(toDate(date1), toDate(date2));
    }

    /**
     * Whether date2 is earlier than date1; dates are server time stamps or millisecond values.
     */
    public static boolean isEarlierThanDate(String date1, String date2) {
        Date first = toDate(date1);
        Date second = toDate(date2);
        // False when either value cannot be read, as well as when the two are equal.
        return first != null && second != null && second.before(first);
    }

    /**
     * Whether date2 is later than date1; dates are server time stamps or millisecond values.
     */
    public static boolean isLaterThanDate(String date1, String date2) {
        Date first = toDate(date1);
        Date second = toDate(date2);
        return first != null && second != null && second.after(first);
    }

    /**
     * A null date2 sets no lower bound, so the result is true. A null date1 against a real date2
     * is false.
     */
    public static boolean isGreaterThanEquals(Date date1, Date date2) {
        if (date2 == null) {
            return true;
        }
        return date1 != null && !date1.before(date2);
    }

    /**
     * The earlier of two dates; a null one is ignored.
     */
    public static Date getMinDate(Date date1, Date date2) {
        if (date1 == null) {
            return date2;
        }
        if (date2 == null) {
            return date1;
        }
        return date1.before(date2) ? date1 : date2;
    }

    private static Date toDate(String value) {
        if (Utils.isEmptyString(value)) {
            return null;
        }
        // Text made only of digits, with an optional minus sign, is taken as epoch milliseconds,
        // e.g. "0" is the epoch start. Any other text must be a server UTC stamp.
        if (value.trim().matches("-?\\d+")) {
            return new Date(Long.parseLong(value.trim()));
        }
        return parseDate(value, UTC_FORMAT, true);
    }

    /**
     * A 24-hour "H:mm" time as "h:mm a", e.g. "14:30" gives "2:30 PM"; unreadable input is given
     * back as it is.
     */
    public static String convertTimeTo12Format(String time) {
        Date date = parseDate(time, "H:mm");
        // Null gives "".
        return date == null ? (time == null ? "" : time) : parseDateToString(date, "h:mm a");
    }

    /**
     * Today at the given "H:mm" due time, or null when it is not a time.
     */
    public static Date getDueTime(String dueTime) {
        Date time = parseDate(dueTime, "H:mm");
        if (time == null) {
            return null;
        }
        // Only the hour and minute are taken from the parsed time, whose date part is the epoch
        // day. The date comes from today.
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(time);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Compares today's due time ("H:mm") with now: positive when it is still to come, 0 when it
     * is now (same minute) or unreadable, negative when it has passed.
     */
    public static int compareDueTimeWithCurrentTime(String dueTime) {
        Date time = getDueTime(dueTime);
        if (time == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        // Seconds are dropped from now as well, so during the due minute the result is 0.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return time.compareTo(now.getTime());
    }

    /**
     * Today at the time of a monitoring notification setting ("H:mm", "HH:mm:ss" or "h:mm a"),
     * or null when the time cannot be read.
     */
    public static Date getTimeOfNotificationForCMItem(String time) {
        // "h:mm a" must be tried first. Because parse ignores trailing text, "H:mm" would read
        // "2:30 PM" as 2:30 in the morning. "HH:mm:ss" comes last and only adds seconds, which are
        // dropped anyway.
        String[] patterns = {"h:mm a", "H:mm", "HH:mm:ss"};
        for (String pattern : patterns) {
            Date value = parseDate(time, pattern);
            if (value != null) {
                Calendar timeCalendar = Calendar.getInstance();
                timeCalendar.setTime(value);
                // resetCalendar zeroes the seconds, so only hour and minute carry over onto
                // today's date.
                Calendar calendar = resetCalendar(Calendar.getInstance());
                calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
                return calendar.getTime();
            }
        }
        return null;
    }

    /**
     * The Sunday that starts the week of the date, at the same time of day.
     */
    public static Date getFirstDateOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        // The week start is set before the day is moved. Then setting DAY_OF_WEEK to Sunday goes
        // back within the same week, e.g. a Saturday goes back six days, even where the device's
        // weeks begin on Monday.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return calendar.getTime();
    }

    /**
     * The anchor date as shown on care cards: "MMMM dd, yyyy", with the time when the anchor date
     * has one, e.g. "March 05, 2024 9:30 AM".
     */
    public static String getAnchorDateForCareCard(Date anchorDate) {
        if (anchorDate == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(anchorDate);
        // A time of exactly midnight is taken as an anchor date with no time.
        if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0) {
            return parseDateToString(anchorDate, "MMMM dd, yyyy");
        }
        return parseDateToString(anchorDate, "MMMM dd, yyyy h:mm a");
    }

    /**
     * Whole years from the birth date to the date. The birth date may be "MMM dd, yyyy",
     * "MM/dd/yyyy", "yyyy-MM-dd" or a server time stamp; 0 when it cannot be read.
     */
    public static int getAge(String birthDate, Date date) {
        Date birth = null;
        // A server stamp begins with "yyyy-MM-dd", which already reads its date in the device
        // zone. The UTC pattern below is a last try for text none of these match.
        String[] patterns = {"MMM dd, yyyy", ANCHOR_DATE_FORMAT, "yyyy-MM-dd"};
        for (int i = 0; i < patterns.length && birth == null; i++) {
            birth = parseDate(birthDate, patterns[i]);
        }
        if (birth == null) {
            birth = parseDate(birthDate, UTC_FORMAT, true);
        }
        if (birth == null || date == null) {
            return 0;
        }
        Calendar dob = Calendar.getInstance();
        dob.setTime(birth);
        Calendar today = Calendar.getInstance();
        today.setTime(date);
        // For example, a birth date of 15 June 2000 measured on 14 June 2024 gives 24 - 1 = 23.
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birth date after the date gives 0, not a negative age.
        return Math.max(age, 0);
    }

    /**
     * A raw zone offset in milliseconds as "GMT+07:00" or "GMT-03:30".
     */
    public static String getGmtOffSetString(int rawOffset) {
        // For example, -12600000 ms is 210 minutes, which gives "GMT-03:30". Seconds of an offset
        // are dropped.
        int minutes = Math.abs(rawOffset) / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", rawOffset < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }

    /**
     * The reminder lead time as text, e.g. 0 gives "At time of event", 15 gives "15 minutes
     * before" and 90 gives "1 hour 30 minutes before".
     */
    public static String getReminderTimeString(int minutes) {
        // Negative lead times are shown as at the time of the event too.
        if (minutes <= 0) {
            return "At time of event";
        }
        int hours = minutes / 60;
        int rest = minutes % 60;
        StringBuilder text = new StringBuilder();
        if (hours > 0) {
            text.append(hours).append(hours == 1 ? " hour" : " hours");
        }
        if (rest > 0) {
            if (text.length() > 0) {
                text.append(" ");
            }
            text.append(rest).append(rest == 1 ? " minute" : " minutes");
        }
        return text.append(" before").toString();
    }

    private static Calendar monthOf(String date) {
        Calendar calendar = Calendar.getInstance();
        // The date-time form is tried first. Text that matches neither form leaves the calendar on
        // the current month.
        Date value = parseDate(date, "MM/dd/yyyy HH:mm:ss");
        if (value == null) {
            value = parseDate(date, ANCHOR_DATE_FORMAT);
        }
        if (value != null) {
            calendar.setTime(value);
        }
        return calendar;
    }

    /**
     * The day labels "1".."28/29/30/31" of the month of the date ("MM/dd/yyyy HH:mm:ss" or
     * "MM/dd/yyyy").
     */
    public static String[] getAllDayOfMonth(String date) {
        int days = monthOf(date).getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] labels = new String[days];
        for (int i = 0; i < days; i++) {
            labels[i] = String.valueOf(i + 1);
        }
        return labels;
    }

    /**
     * The number of (partial) weeks the month of the date spans.
     */
    public static int getNumberOfWeek(String date) {
        Calendar calendar = monthOf(date);
        // This is the week of the month of the last day. It depends on the device's first day of
        // the week: with Sunday-first weeks, a 31-day month that starts on a Saturday spans 6
        // weeks.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * The x position of a grouped date on the health charts: the hour for "hour" ("yyyy/MM/dd
     * HH"), the month index for "months" ("yyyy/MM"), otherwise the day ("yyyy/MM/dd") as weekday
     * index (Sunday 0) when isWeek, else as day-of-month index (the 1st is 0).
     */
    public static double getNumberXTrendChart(String date, String groupType, boolean isWeek) {
        Calendar calendar = Calendar.getInstance();
        if ("hour".equals(groupType)) {
            Date value = parseDate(date, "yyyy/MM/dd HH");
            if (value == null) return 0;
            calendar.setTime(value);
            return calendar.get(Calendar.HOUR_OF_DAY);
        } else if ("months".equals(groupType)) {
            Date value = parseDate(date, "yyyy/MM");
            if (value == null) return 0;
            calendar.setTime(value);
            return calendar.get(Calendar.MONTH);
        }
        Date value = parseDate(date, "yyyy/MM/dd");
        if (value == null) return 0;
        calendar.setTime(value);
        // DAY_OF_WEEK counts Sunday as 1, so subtracting 1 makes Sunday 0 and Saturday 6.
        return isWeek ? calendar.get(Calendar.DAY_OF_WEEK) - 1 : calendar.get(Calendar.DAY_OF_MONTH) - 1;
    }

    /**
     * The position of a day ("yyyy/MM/dd") in the 30-day window that ends today: 29 for today, 0
     * for 29 days ago.
     */
    public static int getNumberXtrendChartLast30days(String date) {
        Date value = parseDate(date, "yyyy/MM/dd");
        if (value == null) {
            return 0;
        }
        // For example, three days ago gives 26. Days older than the window give negative positions
        // and future days give more than 29.
        return 29 - (int) getDifferenceDays(new Date(), value);
    }
}
