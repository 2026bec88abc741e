package com.dradera.mobile.CKtpybx.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dradera.mobile.core.utils.MoneyUtils;

import java.util.Locale;

/**
 * Reading identity numbers, and the small formatting and device helpers the order and settings
 * screens share.
 */
public class DateParser {

    /**
     * The birth date and sex of an identity number, 15 or 18 characters long; null for any other
     * text.
     */
    public static DateParts parse(String number) {
        if (number == null) {
            return null;
        }
        number = number.trim();
        try {
            if (number.length() == 18) {
                return new DateParts(Integer.parseInt(number.substring(6, 10)), Integer.parseInt(number.substring(10, 12)),
                        Integer.parseInt(number.substring(12, 14)), number.charAt(16) - '0');
            }
            if (number.length() == 15) {
                return new DateParts(1900 + Integer.parseInt(number.substring(6, 8)), Integer.parseInt(number.substring(8, 10)),
                        Integer.parseInt(number.substring(10, 12)), number.charAt(14) - '0');
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    public static DateParts parseIdCard(String number) {
        return parse(number);
    }

    /**
     * An amount in yuan with two decimals.
     */
    public static String formatPrice(double amount) {
        return MoneyUtils.format(amount);
    }

    /**
     * A byte count as people read it: "512B", "1.5KB", "3.25MB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fKB", bytes / 1024.0);
        }
        return String.format(Locale.CHINA, "%.2fMB", bytes / (1024.0 * 1024));
    }

    /**
     * Focuses the field and opens the keyboard on it.
     */
    public static void focusInput(Activity activity, EditText input) {
        input.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getExternalAvailableSpace() {
        return availableSpace(Environment.getExternalStorageDirectory().getPath());
    }

    public static long getInternalAvailableSpace() {
        return availableSpace(Environment.getDataDirectory().getPath());
    }

    private static long availableSpace(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
