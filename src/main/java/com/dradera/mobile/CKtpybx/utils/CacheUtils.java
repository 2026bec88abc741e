/*
 * Adds up and empties the app's internal and external cache directories by walking them
 * recursively.
 */
package com.dradera.mobile.CKtpybx.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's caches (downloaded pictures, web pages): their size and emptying them.
 */
public class CacheUtils {

    public static long getCacheSize(Context context) {
        return size(context.getCacheDir()) + size(context.getExternalCacheDir());
    }

    public static void clearCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    /**
     * A null or missing file counts as 0, which covers a device with no external cache.
     */
    static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    /**
     * Deletes depth-first so that each directory is empty before its own delete; the cache roots
     * themselves stay.
     */
    static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                clear(child);
                child.delete();
            }
        }
    }
}
