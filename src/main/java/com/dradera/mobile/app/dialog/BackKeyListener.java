/*
 * A key listener that swallows the first back-key press, so the dialog it is attached to does not
 * close on back.
 */
package com.dradera.mobile.app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final LogoutDialog dialog;

    BackKeyListener(LogoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the event. Repeated presses and other keys return false and get
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }

}
