package com.dradera.mobile.core.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Money and texts as the screens show them: amounts with two decimals, texts cut to a length.
 */
public class MoneyUtils {

    /**
     * The text last copied on the phone (an order's parameters for the order test screen), or
     * null when nothing is copied.
     */
    public static String getSavedInput(android.content.Context context) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
            return null;
        }
        CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    /**
     * 12.5 shows as "12.50".
     */
    public static String format(double amount) {
        return String.format(Locale.CHINA, "%.2f", round(amount));
    }

    /**
     * An amount without needless decimals: 30000.0 shows as "30000", 2.5 as "2.5".
     */
    public static String formatAmount(double amount) {
        return BigDecimal.valueOf(round(amount)).stripTrailingZeros().toPlainString();
    }

    /**
     * A price with its two decimals, "128.50", so that it splits at the dot.
     */
    public static String formatPrice(double amount) {
        return format(amount);
    }

    public static String formatMoney(double amount) {
        return format(amount);
    }

    /**
     * A text cut to maxLength characters, the cut marked with "…".
     */
    public static String format(String text, int maxLength) {
        return truncate(text, maxLength);
    }

    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "…";
    }

    /**
     * Half up to two decimals.
     */
    public static double round(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A text given as a string resource id or as the text itself.
     */
    public static CharSequence toText(Context context, Object text) {
        if (text instanceof Integer) {
            return context.getString((Integer) text);
        }
        if (text instanceof CharSequence) {
            return (CharSequence) text;
        }
        return text == null ? null : String.valueOf(text);
    }
}
