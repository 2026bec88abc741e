/*
 * Closes the activity's progress dialog when run; toCloseProgressMsg posts it through
 * runOnUiThreadSafety.
 */
package com.dradera.mobile.core.activity;

class CloseProgressRunnable implements Runnable {
    final BaseActivity activity;

    CloseProgressRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closeProgressDialog();
    }
}
