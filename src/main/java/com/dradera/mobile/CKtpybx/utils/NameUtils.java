package com.dradera.mobile.CKtpybx.utils;

import java.util.regex.Pattern;

/**
 * The checks names and other typed details must pass.
 */
public class NameUtils {

    /**
     * Two or more Chinese characters, or two or more English letters (spaces allowed between).
     */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]{2,}$|^[A-Za-z][A-Za-z ]*[A-Za-z]$");

    private static final Pattern ENGLISH_NAME = Pattern.compile("^[A-Za-z][A-Za-z ]*[A-Za-z]$");
    private static final Pattern CHINESE_OR_ENGLISH = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,15}$|^[A-Za-z][A-Za-z ]*[A-Za-z]$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$|^0\\d{2,3}-?\\d{7,8}$");
    private static final Pattern POSTCODE = Pattern.compile("^\\d{6}$");

    public static boolean isValidName(String name) {
        return name != null && NAME.matcher(name).matches();
    }

    public static boolean isValidChineseOrEnglishName(String name) {
        return name != null && CHINESE_OR_ENGLISH.matcher(name).matches();
    }

    public static boolean isValidEnglishName(String name) {
        return name != null && ENGLISH_NAME.matcher(name).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isEmail(String text) {
        return isValidEmail(text);
    }

    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * A mobile number, or a landline with its area code.
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isValidPostcode(String postcode) {
        return postcode != null && POSTCODE.matcher(postcode).matches();
    }

    public static boolean isValidLength(String text, int min, int max) {
        return text != null && text.length() >= min && text.length() <= max;
    }

    /**
     * A name as it is sent: trimmed, with its inner spaces kept single.
     */
    public static String formatName(String name) {
        return name == null ? null : name.trim().replaceAll("\\s+", " ");
    }
}
