/*
 * The right-button handler reports choice 1 to the dialog's current callback, which decides
 * whether the dialog closes.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class LogoutRightClickListener implements View.OnClickListener {
    final LogoutDialog dialog;

    LogoutRightClickListener(LogoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.callback.onChoice(dialog, 1);
    }
}
