/*
 * Static helpers that send every broadcast and receiver registration through the app's
 * LocalBroadcastManager, and report open screens from ActivityCollector. The several send,
 * register and unregister names only call broadcast, register and unregister. So a receiver added
 * by any register variant can be removed by any unregister variant.
 */
package com.dradera.mobile.CKtpybx.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dradera.mobile.core.app.CoreApplication;
import com.dradera.mobile.core.manager.ActivityCollector;

import java.util.List;

/**
 * The app's broadcasts and screens. Its broadcasts (login, session cleared, ...) stay inside the
 * app: they go through the local broadcast manager, where the screens register for them.
 */
public class DraderaApplication {
    /**
     * The application context, taken on first use (after the application was created).
     */
    public static Context context = CoreApplication.appContext;

    /**
     * Reaches only receivers registered with the local broadcast manager in this process;
     * sendBroadcast and sendAppBroadcast end here too.
     */
    public static void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendBroadcast(Intent intent) {
        broadcast(intent);
    }

    public static void sendAppBroadcast(Intent intent) {
        broadcast(intent);
    }

    /**
     * The local manager keeps the receiver until unregister is called with the same receiver
     * object.
     */
    public static void register(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        register(receiver, filter);
    }

    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        register(receiver, filter);
    }

    public static void unregister(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        unregister(receiver);
    }

    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        unregister(receiver);
    }

    public static void hzUnregisterReceiver(BroadcastReceiver receiver) {
        unregister(receiver);
    }

    public static List<Activity> getActivities() {
        return ActivityCollector.getActivities();
    }

    /**
     * True while the collector lists at least one activity.
     */
    public static boolean isAppRunning() {
        return !ActivityCollector.getActivities().isEmpty();
    }
}
