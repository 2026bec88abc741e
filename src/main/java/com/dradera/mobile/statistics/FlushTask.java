/*
 * Writes a flush record with the session id, the current timestamp and the app keys. This task
 * does not queue a submit check.
 */
package com.dradera.mobile.statistics;

import android.content.Context;

final class FlushTask implements Runnable {

    final Context context;

    FlushTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        StatAgent.getDbHelper(context).insertFlush(StatAgent.getInstance().getSessionId(),StatAgent.currentTimestamp(), StatAgent.appKey, StatAgent.appSecret);
    }
}
