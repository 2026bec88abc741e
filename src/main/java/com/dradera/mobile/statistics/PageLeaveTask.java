/*
 * Records time spent on a page. The constructor runs on the caller's thread and copies
 * currentPage, pageStartTime and the leave time. An onPageStart that happens before the task runs
 * therefore cannot change the measurement. For example, a start at 1000 and a leave at 4500 store
 * "3500" milliseconds.
 */
package com.dradera.mobile.statistics;

import android.content.Context;

final class PageLeaveTask implements Runnable {

    final Context context;
    final String startedPage;
    final long startedTime;
    final long leaveTime;

    PageLeaveTask(Context context) {
        this.context = context;
        this.startedPage = StatAgent.currentPage;
        this.startedTime = StatAgent.pageStartTime;
        this.leaveTime = System.currentTimeMillis();
    }

    @Override
    public void run() {
        if (context != null) {
            StatAgent.log(context.getClass().getName());
            // Pages are keyed by simple class name, the same key onPageStart uses.
            String leavePage = context.getClass().getSimpleName();
            // Duration is recorded only for the page set by onPageStart, measured when this task
            // was created.
            if (leavePage.equals(startedPage)) {
                long pageDuration = leaveTime - startedTime;
                StatAgent.getDbHelper(context).insertPage(StatAgent.getInstance().getSessionId(),StatAgent.currentTimestamp(), startedPage, StatAgent.lastPage, Long.toString(pageDuration), StatAgent.appKey, StatAgent.appSecret);
                StatAgent.getInstance().checkAndSubmit(context);
            }
            // lastPage is updated even when no duration was recorded. The next page row reports it
            // as the previous page.
            StatAgent.lastPage = leavePage;
        }
    }
}
