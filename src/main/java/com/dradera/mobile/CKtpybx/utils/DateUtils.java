package com.dradera.mobile.CKtpybx.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server and the screens write them: yyyy-MM-dd, and yyyy-MM-dd HH:mm:ss for times.
 */
public class DateUtils {
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DISPLAY_PATTERN = "yyyy年MM月dd日";
    /**
     * The earliest and latest days a date picker offers when nothing narrows it.
     */
    private static final long MIN_MILLIS = toMillis(1900, Calendar.JANUARY, 1);
    private static final long MAX_MILLIS = toMillis(2100, Calendar.DECEMBER, 31);

    public static String formatDate(long millis) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 2016-03-08 shows as "2016年03月08日".
     */
    public static String formatDisplayDate(long millis) {
        return new SimpleDateFormat(DISPLAY_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDisplay(long millis) {
        return formatDisplayDate(millis);
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /**
     * The millis of a yyyy-MM-dd date, or -1 when the text is no such date.
     */
    public static long parseDate(String date) {
        if (date == null) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(date.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * The start of a day, the month counted from 0 as date pickers do.
     */
    public static long toMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    /**
     * The start of the day the millis fall on.
     */
    public static long toDayStamp(long millis) {
        Calendar calendar = calendar(millis);
        return toMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static long toDateMillis(long millis) {
        return toDayStamp(millis);
    }

    public static int getYear(long millis) {
        return calendar(millis).get(Calendar.YEAR);
    }

    /**
     * Counted from 0, as date pickers take it.
     */
    public static int getMonth(long millis) {
        return calendar(millis).get(Calendar.MONTH);
    }

    public static int getDay(long millis) {
        return calendar(millis).get(Calendar.DAY_OF_MONTH);
    }

    public static int parseYear(String date) {
        return getYear(parseDate(date));
    }

    public static int parseMonth(String date) {
        return getMonth(parseDate(date));
    }

    public static int parseDay(String date) {
        return getDay(parseDate(date));
    }

    public static long getMinimumDate() {
        return MIN_MILLIS;
    }

    public static long getMaximumDate() {
        return MAX_MILLIS;
    }

    public static long getMinMillis() {
        return MIN_MILLIS;
    }

    public static long getMaxMillis() {
        return MAX_MILLIS;
    }

    /**
     * Whole days from start to end (yyyy-MM-dd): 0 for the same day, negative when end is first.
     */
    public static int daysBetween(String start, String end) {
        // Rounded, so that a day with a clock change still counts as one.
        return (int) Math.round((toDayStamp(parseDate(end)) - toDayStamp(parseDate(start))) / (24 * 60 * 60 * 1000.0));
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
