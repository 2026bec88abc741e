/*
 * Runs the unlock dialog's callback on a left-button click and logs at info level either way; the
 * dialog itself is not dismissed here.
 */
package com.dradera.mobile.app.dialog;

import android.util.Log;
import android.view.View;

class UnlockLeftClickListener implements View.OnClickListener {

    final UnlockFrozenDialog unlockDialog;

    UnlockLeftClickListener(UnlockFrozenDialog dialog) {
        this.unlockDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (unlockDialog.callback == null) {
            // With no callback, the click has no effect beyond this log line.
            Log.i("DialogUnlockFrozen", "LeftButtonListener == null");
        } else {
            Log.i("DialogUnlockFrozen", "LeftButtonListener.onClickButtonCallBack()");
            unlockDialog.callback.onClickButtonCallBack();
        }
    }

}
