/*
 * Shows the activity's progress dialog with a message, or changes the message of the one already
 * showing; toShowProgressMsg posts it through runOnUiThreadSafety. It reads and writes the
 * activity's progressDialog field directly.
 */
package com.dradera.mobile.core.activity;

import android.app.ProgressDialog;

import java.lang.reflect.Method;

class ShowProgressRunnable implements Runnable {
    final BaseActivity activity;
    final String message;

    ShowProgressRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            if (activity.progressDialog instanceof ProgressDialog) {
                ((ProgressDialog) activity.progressDialog).setMessage(message);
            } else {
                // Dialogs that are not a ProgressDialog are updated through a public
                // setMessage(String) found by reflection; if none exists or the call fails, the
                // trace is printed and the old message stays.
                try {
                    Method setMessage = activity.progressDialog.getClass().getMethod("setMessage", String.class);
                    setMessage.invoke(activity.progressDialog, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // A stored dialog that is not showing, such as one already closed, is replaced rather
            // than reused.
            activity.progressDialog = activity.getProgressDialog(message);
            activity.progressDialog.show();
        }
    }
}
