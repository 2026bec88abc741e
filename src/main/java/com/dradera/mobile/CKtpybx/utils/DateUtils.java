package com.dradera.mobile.CKtpybx.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates as the server and the screens write them: yyyy-MM-dd.
 */
public class DateUtils {
    public static final String DATE_PATTERN = "yyyy-MM-dd";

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
}
