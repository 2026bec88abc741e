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
     * The day of a time in milliseconds.
     */
    public static String format(long millis) {
        return formatDate(millis);
    }

    /**
     * The day of a server time: "2016-03-08 10:30:00" or "2016-03-08T10:30:00" as "2016-03-08".
     */
    public static String formatDate(String time) {
        return time == null || time.length() < 10 ? time : time.substring(0, 10);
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

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }

    /**
     * The earliest birth date an insurance form offers: 100 years ago.
     */
    public static long getEarliestTime() {
        return addYears(toDayStamp(now()), -100);
    }

    public static long addYears(long millis, int years) {
        Calendar calendar = calendar(millis);
        calendar.add(Calendar.YEAR, years);
        return calendar.getTimeInMillis();
    }

    public static long addDays(long millis, int days) {
        Calendar calendar = calendar(millis);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    /**
     * The last millisecond of the day the millis fall on.
     */
    public static long endOfDay(long millis) {
        return addDays(toDayStamp(millis), 1) - 1;
    }

    /**
     * The month counted from 0.
     */
    public static long toTimeMillis(int year, int month, int day) {
        return toMillis(year, month, day);
    }

    public static boolean isValidDate(String date) {
        return parseDate(date) != -1;
    }

    /**
     * Whole years of age today of someone born on the yyyy-MM-dd date.
     */
    public static int getAge(String birthday) {
        long birth = parseDate(birthday);
        if (birth == -1) {
            return 0;
        }
        Calendar born = calendar(birth);
        Calendar today = calendar(now());
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(0, age);
    }

    /**
     * Whether someone born at the millis is 18 or older today.
     */
    public static boolean isAdult(long birthMillis) {
        return getAge(formatDate(birthMillis)) >= 18;
    }

    public static boolean isSelfRelation(String relation) {
        return "本人".equals(relation);
    }

    /**
     * A moment as a file name can carry it: 20160308103000.
     */
    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * "2016-03-08至2016-04-07".
     */
    public static String formatDateRange(String start, String end) {
        return start + "至" + end;
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
