/*
 * Formats durations and dates as text, with one parser. Fixed patterns use Locale.US so the digits
 * stay ASCII. Texts shown on screens follow the device's date format and its 12/24-hour setting
 * through DateFormat, and show today's dates as the time alone. Each call builds a new
 * SimpleDateFormat, because that class is not safe to share between threads. Patterns without a
 * zone use the device's default time zone.
 */
package com.jaltalin.linkus.libs.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Durations ("mm:ss", or "HH:mm:ss" from one hour on) and dates: fixed patterns for stored values,
 * the device's date and 12/24-hour time formats for what screens show (today only the time).
 */
public class TimeFormatter {

    /**
     * One day in milliseconds: 86400000. The L makes the product a long.
     */
    private static final long DAY_MS = 24 * 3600 * 1000L;

    /** 35 -> "00:35", 3725 -> "01:02:05"; negative counts as 0. */
    public static String formatDuration(long seconds) {
        seconds = Math.max(0, seconds);
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        // Hours appear only from 3600 s on, e.g. 3599 gives "59:59" and 3600 gives "01:00:00".
        // Hours are not capped, so 90000 gives "25:00:00".
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatSeconds(long seconds) {
        return formatDuration(seconds);
    }

    public static String formatTime(long seconds) {
        return formatDuration(seconds);
    }

    /** Whole days in the seconds, e.g. 100000 -> "1". */
    public static String formatDays(long seconds) {
        // Integer division drops the remainder, so 86399 gives "0".
        return String.valueOf(seconds / (24 * 3600));
    }

    /** A duration in milliseconds as "HH:mm", e.g. 5400000 -> "01:30". */
    public static String getTimeString(long millis) {
        long minutes = millis / 60000;
        // Leftover seconds are dropped and hours are not capped at 24, e.g. 5459999 ms is 90 whole
        // minutes and gives "01:30".
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    public static boolean isOverOneDay(long from, long to) {
        // Strictly greater, so a span of exactly 86400000 ms is not over one day.
        return to - from > DAY_MS;
    }

    /** "yyyy-MM-dd HH:mm:ss" of epoch milliseconds. */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return formatDateTime(millis);
    }

    public static String getStringTime(Date date) {
        // Uses the default locale, so on some devices the digits may not be ASCII, unlike
        // formatDateTime.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /** The date, or null when the text does not match the pattern. */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // Locale.US keeps English month and AM/PM names, whatever the device language. A
            // ParseException becomes null below.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean get24HourMode(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static String getStringTimeFor12Or24(Context context, Date date) {
        // "hh:mm a" gives a 12-hour clock with a marker, e.g. "03:05 PM". "HH:mm" gives the same
        // moment as "15:05".
        String pattern = DateFormat.is24HourFormat(context) ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd hh:mm a";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Today's dates as the time alone, other days as the date alone. */
    public static String formatDate(Context context, Date date) {
        if (date == null) {
            return "";
        }
        // isToday and both formats use the device's time zone and settings, so the same moment can
        // show differently on another device.
        return DateUtils.isToday(date.getTime()) ? DateFormat.getTimeFormat(context).format(date)
                : DateFormat.getDateFormat(context).format(date);
    }

    public static String formatTime(Context context, long millis) {
        return formatDate(context, new Date(millis));
    }

    public static String formatTimestamp(Context context, long seconds) {
        // Multiplies seconds into the milliseconds Date expects. The 1000L keeps the product in
        // long.
        return formatDate(context, new Date(seconds * 1000L));
    }

    /** The date and the time, both in the device's formats. */
    public static String formatDateTime(Context context, Date date) {
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    /** Today: the time; other days: date and time, or the date alone when abbreviated. */
    public static String getTimeShowString(Context context, long millis, boolean abbreviate) {
        Date date = new Date(millis);
        if (DateUtils.isToday(millis)) {
            return DateFormat.getTimeFormat(context).format(date);
        }
        // For other days, abbreviate chooses between the date alone and date plus time.
        return abbreviate ? DateFormat.getDateFormat(context).format(date) : formatDateTime(context, date);
    }
}
