package com.dradera.mobile.statistics;

import android.content.Context;

final class PageLeaveTask implements Runnable {

    final Context context;

    PageLeaveTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (context != null) {
            StatAgent.log(context.getClass().getName());
            String leavePage = context.getClass().getSimpleName();
            // Duration is recorded only for the page set by onPageStart, measured when this task
            // runs.
            if (leavePage.equals(StatAgent.currentPage)) {
                long pageDuration = System.currentTimeMillis() - StatAgent.pageStartTime;
                StatAgent.getDbHelper(context).insertPage(StatAgent.getInstance().getSessionId(),StatAgent.currentTimestamp(), StatAgent.currentPage, StatAgent.lastPage, Long.toString(pageDuration), StatAgent.appKey, StatAgent.appSecret);
                StatAgent.getInstance().checkAndSubmit(context);
            }
            // Updated even without a match, so the next page record names this page as the
            // previous one.
            StatAgent.lastPage = leavePage;
        }
    }
}
