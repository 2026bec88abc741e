/*
 * Left-button handler for DialDialog: it calls the dialog's DialCallback when one is set and logs
 * in both cases. It never dismisses the dialog itself.
 */
package com.dradera.mobile.app.dialog;

import android.util.Log;
import android.view.View;

class DialLeftListener implements View.OnClickListener {
    final DialDialog dialog;

    DialLeftListener(DialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so a setListener call made after the dialog is shown
        // still takes effect.
        if (dialog.listener == null) {
            Log.i("DialDialog", "LeftButtonListener == null");
        } else {
            Log.i("DialDialog", "LeftButtonListener.onClickButtonCallBack()");
            dialog.listener.onClickButtonCallBack();
        }
    }
}
