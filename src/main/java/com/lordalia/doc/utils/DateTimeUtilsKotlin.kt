/*
 * Builds date-range strings and display labels for year, week, month and single-day periods, and
 * converts day-of-year numbers into weekdays, days of month or formatted text. initTripleData
 * gives the period that contains a date, and showTimeDays gives the neighbouring period one step
 * away. Both return a Triple of a start string ending in " 00:00:00", an end string ending in "
 * 23:59:59" and a label. Input dates are read with MEASUREMENT_DATE_FORMAT through parseDate,
 * which falls back to the current moment. Every formatter and Calendar here uses the default
 * locale and time zone, so week starts and month names follow the device.
 */
package com.lordalia.doc.utils

import android.text.TextUtils
import android.util.Pair
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateTimeUtilsKotlin {

    companion object {
        /**
         * The quoted 'T' and 'Z' are literal characters, so SimpleDateFormat reads no zone from
         * the text and uses the default time zone.
         */
        val DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        /**
         * Every period boundary produced below is formatted with this pattern, and showTimeDays
         * and initTripleData expect their date argument in it.
         */
        val MEASUREMENT_DATE_FORMAT = "MM/dd/yyyy"
        private val DATE_HOUR_FORMAT = "MM/dd/yyyy HH:mm:ss"
        private val MEASUREMENT_TIME_FORMAT = "h:mm a"
        val FORMAT_FULL_TIME_SECOND = "h:mm:ss a"
        private val MEASUREMENT_DATETIME_FORMAT = "MM/dd/yyyy h:mm a"
        private val MEASUREMENT_FORMAT = "MM/dd/yyyy h:mm:ss a"
        private val FORMAT_ANCHOR_DATE_1 = "MMMM dd, yyyy h:mm a"
        private val FORMAT_VIEW_ALL_DATA_HOURS = "MMMM dd, HH:mm"
        private val FORMAT_TIME_HOUR = "MMMM dd, HH"
        val FORMAT_ANCHOR_DATE_2 = "MMMM dd, yyyy"
        private val FORMAT_DAY_OF_WEEK = "EEEE"
        val FORMAT_MONTH = "MMM d, yyyy"

        /**
         * Appended to a MM/dd/yyyy string, these give inclusive day bounds such as "01/01/yyyy
         * 00:00:00" and "12/31/yyyy 23:59:59", the same layout as DATE_HOUR_FORMAT.
         */
        val SUFFIX_FIRTS_TIME = " 00:00:00"
        val SUFFIX_LAST_TIME = " 23:59:59"

        /**
         * An empty string and an unparsable string both return the current moment, so a caller
         * cannot tell a failed parse from "now".
         */
        fun parseDate(date: String, format: String): Date {
            if(TextUtils.isEmpty(date)){
                return Date()
            }
            return try {
                SimpleDateFormat(format, Locale.getDefault()).parse(date)
            } catch (e: ParseException) {
                Date()
            }
        }

        /**
         * Reads date with pattern and rewrites it with patternShow. Empty input or any exception,
         * including an invalid pattern, yields an empty string instead of throwing.
         */
        @JvmStatic
        fun showFormatDate(date: String, pattern: String, patternShow: String):String {
            if (TextUtils.isEmpty(date)) {
                return ""
            }
            return try {
                SimpleDateFormat(patternShow, Locale.getDefault()).format(SimpleDateFormat(
                        pattern, Locale.getDefault()).parse(date))
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Moves the period of the given type one step forward (isBack = true) or backward
         * from the given date and returns its start, its end and a display label.
         */
        @JvmStatic
        fun showTimeDays(typeTime: String, date: String, isBack: Boolean,
                         isYearly: Boolean): Triple<String, String, String>? {
            // The calendar starts at the current moment, and only a non-empty date replaces it.
            // The time of day does not matter, because only date fields are formatted.
            val calendar = Calendar.getInstance()
            if (!TextUtils.isEmpty(date)) {
                calendar.time = parseDate(date, MEASUREMENT_DATE_FORMAT)
            }
            // A typeTime that matches no branch falls through to the final null.
            when (typeTime) {
                "months", "week_of_year" -> {
                    if (isBack) {
                        calendar.add(Calendar.YEAR, 1)
                    } else {
                        calendar.add(Calendar.YEAR, -1)
                    }
                    // Only the year is kept, so after the one-year shift the range is always the
                    // whole calendar year from January 1 to December 31.
                    var year = SimpleDateFormat("yyyy").format(calendar.time)
                    var strStart = "01/01/$year$SUFFIX_FIRTS_TIME"
                    var strEnd = "12/31/$year$SUFFIX_LAST_TIME"
                    return Triple(strStart, strEnd, year)
                }
                "days" -> {
                    if (isYearly) {
                        if (isBack) {
                            calendar.add(Calendar.WEEK_OF_YEAR, 1)
                        } else {
                            calendar.add(Calendar.WEEK_OF_YEAR, -1)
                        }
                        // This moves back within the current week to the locale's first weekday,
                        // and adding 6 days then gives its last day. With a Sunday start, a
                        // Wednesday becomes Sunday to Saturday.
                        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
                        var from = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                        calendar.add(Calendar.DAY_OF_YEAR, 6)
                        var end = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                        var valueDateTime = valueDateWeek(from, end)
                        return Triple("$from$SUFFIX_FIRTS_TIME", "$end$SUFFIX_LAST_TIME", valueDateTime)
                    } else {
                        if (isBack) {
                            // Calendar clamps the day when adding months, so January 31 plus one
                            // month lands on the last day of February and the month stays correct.
                            calendar.add(Calendar.MONTH, 1)
                        } else {
                            calendar.add(Calendar.MONTH, -1)
                        }
                        // The end is computed before the start. Setting the day to the actual
                        // maximum and then the minimum stays inside the shifted month, and the
                        // calendar ends on the 1st, which the "MMM yyyy" label then reads.
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                        var end = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
                        var from = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                        var dateTime = SimpleDateFormat("MMM yyyy").format(calendar.time)
                        return Triple("$from$SUFFIX_FIRTS_TIME", "$end$SUFFIX_LAST_TIME", dateTime)
                    }
                }
                "week_of_week" -> {
                    if (isBack) {
                        calendar.add(Calendar.WEEK_OF_YEAR, 1)
                    } else {
                        calendar.add(Calendar.WEEK_OF_YEAR, -1)
                    }
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
                    var from = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                    calendar.add(Calendar.DAY_OF_YEAR, 6)
                    var end = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                    var valueDateWeek = valueDateWeek(from, end)
                    return Triple("$from$SUFFIX_FIRTS_TIME", "$end$SUFFIX_LAST_TIME", valueDateWeek)
                }
                "week_of_month" -> {
                    if (isBack) {
                        calendar.add(Calendar.MONTH, 1)
                    } else {
                        calendar.add(Calendar.MONTH, -1)
                    }
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                    var end = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
                    var from = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                    var dateTime = SimpleDateFormat("MMM yyyy").format(calendar.time)
                    return Triple("$from$SUFFIX_FIRTS_TIME", "$end$SUFFIX_LAST_TIME", dateTime)
                }
                "hour" -> {
                    // The shift is one day, and start and end are the same date, so the range
                    // covers that whole single day.
                    if (isBack) {
                        calendar.add(Calendar.DAY_OF_YEAR, 1)
                    } else {
                        calendar.add(Calendar.DAY_OF_YEAR, -1)
                    }
                    var start = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                    var end = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                    var dateTime = SimpleDateFormat(FORMAT_MONTH).format(calendar.time)
                    return Triple("$start$SUFFIX_FIRTS_TIME", "$end$SUFFIX_LAST_TIME", dateTime)
                }
            }
            // Reached only for an unrecognised typeTime; callers must handle null.
            return null
        }

        /**
         * Returns the start, the end and a display label of the period of the given type
         * that contains the given date (today if it is empty).
         */
        @JvmStatic
        fun initTripleData(originDate: String?, typeTime: String, isYearly: Boolean): Triple<String, String, String>? {
            val calendar = Calendar.getInstance()
            if (!TextUtils.isEmpty(originDate)) {
                calendar.time = parseDate(originDate!!, MEASUREMENT_DATE_FORMAT)
            }
            // This is captured before any branch changes the calendar, and only the "hour" branch
            // uses it.
            var fromDate = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
            when (typeTime) {
                "months", "week_of_year" -> {
                    var year = SimpleDateFormat("yyyy").format(calendar.time)
                    var strStart = "01/01/$year$SUFFIX_FIRTS_TIME"
                    var strEnd = "12/31/$year$SUFFIX_LAST_TIME"
                    return Triple(strStart, strEnd, year)
                }
                "days" -> {
                    if (isYearly) {
                        // This works the same as the weekly step in showTimeDays but without a
                        // shift, so it gives the locale week that contains the date.
                        calendar.set(Calendar.DAY_OF_WEEK,calendar.firstDayOfWeek)
                        var from = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                        calendar.add(Calendar.DAY_OF_YEAR, 6)
                        var end = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                        var valueDateWeek = valueDateWeek(from, end)
                        return Triple("$from$SUFFIX_FIRTS_TIME", "$end$SUFFIX_LAST_TIME", valueDateWeek)
                    } else {
                        // The day is set to the month's last day and then its first, so the range
                        // and the "MMM yyyy" label describe the month of the input date.
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                        var end = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
                        var from = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                        var dateTime = SimpleDateFormat("MMM yyyy").format(calendar.time)
                        return Triple("$from$SUFFIX_FIRTS_TIME", "$end$SUFFIX_LAST_TIME", dateTime)
                    }
                }
                "week_of_week" -> {
                    calendar.set(Calendar.DAY_OF_WEEK,calendar.firstDayOfWeek)
                    var from = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                    calendar.add(Calendar.DAY_OF_YEAR, 6)
                    var end = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                    var valueDateWeek = valueDateWeek(from, end)
                    return Triple("$from$SUFFIX_FIRTS_TIME", "$end$SUFFIX_LAST_TIME", valueDateWeek)
                }
                "week_of_month" -> {
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                    var end = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
                    var from = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                    var dateTime = SimpleDateFormat("MMM yyyy").format(calendar.time)
                    return Triple("$from$SUFFIX_FIRTS_TIME", "$end$SUFFIX_LAST_TIME", dateTime)
                }
                "hour" -> {
                    // No calendar change happens in this branch, so end equals fromDate and the
                    // range is the input day from midnight to 23:59:59.
                    var end = SimpleDateFormat(MEASUREMENT_DATE_FORMAT).format(calendar.time)
                    var dateTime = SimpleDateFormat(FORMAT_MONTH).format(calendar.time)
                    return Triple("$fromDate$SUFFIX_FIRTS_TIME", "$end$SUFFIX_LAST_TIME", dateTime)
                }
            }
            return null
        }

        /**
         * The label is built from the deprecated Date getters. year counts from 1900, which is why
         * 1900 is added back, month is 0-based and only compared, and date is the day of the
         * month.
         */
        fun valueDateWeek(dateFrom: String, dateTo: String): String {
            var from = parseDate(dateFrom, MEASUREMENT_DATE_FORMAT)
            var to = parseDate(dateTo, MEASUREMENT_DATE_FORMAT)
            var fromYear = from.year
            var fromMonth = from.month
            var fromDay = from.date
            var toYear = to.year
            var toMonth = to.month
            var toDay = to.date
            // Same month gives "Mar 3 - 9, yyyy", different months in one year give "Mar 30 - Apr
            // 5, yyyy", and different years give both full "MMM d, yyyy" dates joined by " - ".
            when {
                fromYear == toYear -> {
                    return if (fromMonth == toMonth) {
                        "${SimpleDateFormat("MMM").format(from)} $fromDay - $toDay, ${fromYear + 1900}"
                    } else {
                        "${SimpleDateFormat("MMM d").format(from)} - ${SimpleDateFormat("MMM d").format(to)}, ${fromYear + 1900}"
                    }
                }
                else -> {
                    return "${SimpleDateFormat(FORMAT_MONTH).format(from)} - ${SimpleDateFormat(FORMAT_MONTH).format(to)}"
                }
            }
        }

        @JvmStatic
        fun convertDateOfWeek(date: Int, year: Int): Int {
            var calendar = Calendar.getInstance()
            // Maps a 1-based day-of-year in the given year to its weekday (Calendar.SUNDAY = 1
            // .. SATURDAY = 7); values past the year end roll into the next year.
            calendar.set(Calendar.YEAR, year)
            // Setting day 1 and then adding date-1 lets Calendar normalise out-of-range values.
            // Zero or negative values step back into the previous year.
            calendar.set(Calendar.DAY_OF_YEAR,1)
            calendar.add(Calendar.DAY_OF_YEAR, date-1)
            return calendar.get(Calendar.DAY_OF_WEEK)
        }

        /**
         * No year is set, so the current year applies. Day 60 returns 1 (March 1) in a common year
         * and 29 (February 29) in a leap year, and day 0 returns 31 from the previous December.
         */
        @JvmStatic
        fun convertDateOfMonth(date: Int): Int {
            var calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_YEAR,1)
            calendar.add(Calendar.DAY_OF_YEAR, date-1)
            return calendar.get(Calendar.DAY_OF_MONTH)
        }

        /**
         * A null year uses the current year. The resulting day is formatted with formatType in the
         * default locale, and out-of-range days roll over as in convertDateOfWeek.
         */
        fun convertDateOfYear(date: Int, formatType: String, year: Int?): String {
            var calendar = Calendar.getInstance()
            if(year != null) {
                calendar.set(Calendar.YEAR, year)
            }

            calendar.set(Calendar.DAY_OF_YEAR,1)
            calendar.add(Calendar.DAY_OF_YEAR, date-1)
            return SimpleDateFormat(formatType).format(calendar.time)
        }

        /**
         * yearBefore counts years back from the current year. Null or 0 gives this year, and a
         * negative value moves forward. The result is android.util.Pair, not Kotlin's Pair, so it
         * is read through first and second fields.
         */
        fun getTimeDateOfYear(yearBefore: Int? = null): Pair<String, String> {
            var calendar = Calendar.getInstance()
            if(yearBefore != null) {
                calendar.add(Calendar.YEAR, -yearBefore)
            }
            // Only the year survives, so the bounds always span January 1 to December 31 in the
            // same string layout as the Triple-returning methods.
            var year = SimpleDateFormat("yyyy").format(calendar.time)
            var strStart = "01/01/$year$SUFFIX_FIRTS_TIME"
            var strEnd = "12/31/$year$SUFFIX_LAST_TIME"
            return Pair(strStart, strEnd)
        }
    }
}
