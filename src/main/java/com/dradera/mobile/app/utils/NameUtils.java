package com.dradera.mobile.app.utils;

import java.util.regex.Pattern;

/**
 * The checks names and other typed details must pass.
 */
public class NameUtils {

    /**
     * Two or more Chinese characters, or two or more English letters (spaces allowed between).
     */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]{2,}$|^[A-Za-z][A-Za-z ]*[A-Za-z]$");

    public static boolean isValidName(String name) {
        return name != null && NAME.matcher(name).matches();
    }
}
