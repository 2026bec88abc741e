/*
 * The left-button handler reports choice 0 to the dialog's current callback. The callback is read
 * at click time, so later setCallback calls take effect.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class LogoutLeftClickListener implements View.OnClickListener {
    final LogoutDialog dialog;

    LogoutLeftClickListener(LogoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.callback.onChoice(dialog, 0);
    }
}
