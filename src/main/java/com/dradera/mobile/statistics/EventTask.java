/*
 * Stores one custom event on the insert executor. The row holds the current session id, a
 * timestamp, the event name and parameter, and the app key and secret read when the task runs. A
 * submit check is then queued on the network executor.
 */
package com.dradera.mobile.statistics;

import android.content.Context;

final class EventTask implements Runnable {

    final String eventName;
    final String eventParam;
    final Context context;

    EventTask(String eventName, String eventParam, Context context) {
        this.eventName = eventName;
        this.eventParam = eventParam;
        this.context = context;
    }

    @Override
    public void run() {
        StatAgent.log("onEvent instart eventName=" + eventName + ",eventParam=" + eventParam);
        // The returned row value is used only for logging.
        long inserted = StatAgent.getDbHelper(context).insertEvent(StatAgent.getInstance().getSessionId(),StatAgent.currentTimestamp(), eventName, eventParam, StatAgent.appKey, StatAgent.appSecret);
        StatAgent.log("onEvent insert=" + eventName + "*****row=" + inserted);
        StatAgent.getInstance().checkAndSubmit(context);
    }
}
