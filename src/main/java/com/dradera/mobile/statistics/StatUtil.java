/*
 * Helpers for statistics: string preferences in the PREFS file, the version name, device details
 * as JSON, the name of the current process, and event parameters as JSON.
 */
package com.dradera.mobile.statistics;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.DisplayMetrics;

import com.dradera.mobile.core.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

class StatUtil {
    static final String PREFS = "dradera_stat";

    static String getPreference(Context context, String key) {
        // null when the key has never been stored.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    static void putPreference(Context context, String key, String value) {
        // apply() writes to disk asynchronously.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    static String getVersionName(Context context) {
        return FileUtils.getVersionName(context);
    }

    /**
     * The device an install is recorded on, as JSON.
     */
    static String getDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject device = new JSONObject();
        try {
            device.put("model", Build.MODEL);
            device.put("brand", Build.BRAND);
            device.put("os", Build.VERSION.RELEASE);
            // Width and height in pixels, for example "1080*1920".
            device.put("screen", metrics.widthPixels + "*" + metrics.heightPixels);
            device.put("idCode", FileUtils.getIdCode(context));
            device.put("market", FileUtils.getAppMarket(context));
        } catch (JSONException e) {
        }
        return device.toString();
    }

    static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, which is checked before looping.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                // The entry whose pid is this process gives the name.
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        // null when no running entry matches this process.
        return null;
    }

    /**
     * An event's parameters as JSON.
     */
    static String toParamString(HashMap<String, String> params) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                // org.json removes the key when the value is null and throws on a null key, so
                // those entries are left out.
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
            }
        }
        return json.toString();
    }
}
