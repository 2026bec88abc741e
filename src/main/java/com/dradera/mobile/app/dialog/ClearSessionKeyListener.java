/*
 * Returns true only for back-key events whose repeat count is zero, so the dialog's own back
 * handling does not run for them. Any other key, and repeated back events, return false and get
 * the default handling.
 */
package com.dradera.mobile.app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ClearSessionKeyListener implements DialogInterface.OnKeyListener {
    final ClearSessionDialog dialog;

    ClearSessionKeyListener(ClearSessionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        boolean processed = keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        return processed;
    }
}
