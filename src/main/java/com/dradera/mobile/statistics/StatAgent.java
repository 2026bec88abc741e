/*
 * Static entry point for usage statistics. Each public call wraps its work in a task on a
 * single-thread insert executor, so database writes happen in call order, off the caller's thread.
 * Tasks that insert rows then call checkAndSubmit, which queues a SubmitTask on a separate
 * single-thread network executor. State shared across tasks sits in static fields: page tracking,
 * the session id and the app keys. Tasks read the keys when they run, so keys set later apply only
 * to tasks that run after.
 */
package com.dradera.mobile.statistics;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class StatAgent {


    private static StatAgent instance = null;
    private StatDbHelper dbHelper;

    static String lastPage;
    /**
     * Set by onPageStart and copied by PageLeaveTask when onPageEnd is called.
     */
    static String currentPage;
    static long pageStartTime;
    private static BackgroundExecutor insertExecutor;
    private static    TaskExecutor netExecutor;

    private static String sessionId;
    private static long sessionTime;
    static String appKey;
    static String appSecret;

    public static void init(Context context) {
        getInsertExecutor().execute3(new InitTask(context));
    }

    public static void onEvent(Context context, String eventName, String eventParam) {
        // Returns at once; the insert happens later on the background thread.
        getInsertExecutor().execute3(new EventTask(eventName, eventParam, context));
    }

    public static void onEventWithParams(Context context, String periodEventName, HashMap<String, String> periodEventParams) {
        if (periodEventParams != null) {
            // A null map is stored as an empty parameter instead.
            String eventParam = StatUtil.toParamString(periodEventParams);
            onEvent(context, periodEventName, eventParam);
        } else {
            onEvent(context, periodEventName, "");
        }
    }

    public static void log(String msg) {
    }

    public static void setAppKeys(String appKey, String appSecret) {
        StatAgent.appKey = appKey;
        StatAgent.appSecret = appSecret;
    }

    public static void onPageStart(Context context) {
        // A null context is ignored, so the previous page and start time stay in effect.
        if (context != null) {
            log(context.getClass().getSimpleName());
            currentPage = context.getClass().getSimpleName();
            pageStartTime = System.currentTimeMillis();
        }
    }

    public static void onPageEnd(Context context) {
        getInsertExecutor().execute3(new PageLeaveTask(context));
    }

    public static void flush(Context context) {
        getInsertExecutor().execute3(new FlushTask(context));
    }


    /**
     * The helper is cached on the singleton after the first call, so later context arguments are
     * not used.
     */
    static StatDbHelper getDbHelper(Context context) {
        if (StatAgent.getInstance().dbHelper == null) {
            StatAgent.getInstance().dbHelper = StatDbHelper.getInstance(context);
        }
        return StatAgent.getInstance().dbHelper;
    }

    final void checkAndSubmit(Context context) {
        // Called after inserts, this queues the upload check on the network thread, keeping
        // inserts from waiting on network work.
        getNetExecutor().execute2(new SubmitTask(this, context));
    }


    static StatAgent getInstance() {
        if (instance == null) {
            instance = new StatAgent();
        }
        return instance;
    }

    private static BackgroundExecutor getInsertExecutor() {
        if (insertExecutor == null) {
            insertExecutor = new BackgroundExecutor();
        }
        return insertExecutor;
    }

    private static TaskExecutor getNetExecutor(){
        if (netExecutor==null){
            netExecutor=new TaskExecutor();
        }
        return netExecutor;
    }

    /**
     * The id is the encoded current time in milliseconds. If encoding throws, sessionId stays
     * unset and the next getSessionId tries again.
     */
    private void generateSessionId(){
        sessionTime = System.currentTimeMillis();
        try {
            sessionId = StringEncoder.encode(Long.toString(sessionTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once set, the id is reused by every record for the rest of the process, because it is static
     * and only set when empty.
     */
    final String getSessionId(){
        if (TextUtils.isEmpty(sessionId)){
            generateSessionId();
        }
        return sessionId;
    }

    static String currentTimestamp() {
        // Timestamps are stored as decimal millisecond strings.
        return Long.toString(System.currentTimeMillis());
    }
}
