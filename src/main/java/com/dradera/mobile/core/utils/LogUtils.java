/*
 * Writes debug-level messages to the Android log, each name routing through log with a tag built
 * from the caller.
 */
package com.dradera.mobile.core.utils;

import android.util.Log;

/**
 * Debug log; the tag is the simple name of the caller's class.
 */
public class LogUtils {
    public static final String TAG = "Dradera";

    public static void log(Object caller, Object message) {
        Log.d(tagOf(caller), String.valueOf(message));
    }

    public static void debug(Object caller, Object message) {
        log(caller, message);
    }

    public static void logDebug(Object caller, Object message) {
        log(caller, message);
    }

    public static void logData(Object caller, Object message) {
        log(caller, message);
    }

    public static void logEvent(Object caller, Object message) {
        log(caller, message);
    }

    static String tagOf(Object caller) {
        if (caller == null) {
            return TAG;
        }
        // A Class is used as is, so static code passing Foo.class gets the tag "Dradera-Foo"; a
        // null caller gets plain "Dradera".
        Class<?> cls = caller instanceof Class ? (Class<?>) caller : caller.getClass();
        return TAG + "-" + cls.getSimpleName();
    }
}
