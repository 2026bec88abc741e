/*
 * Handles the left button of ClearSessionDialog by passing code 0 and the dialog to its current
 * result listener.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class ClearSessionCancelListener implements View.OnClickListener {
    final ClearSessionDialog dialog;

    ClearSessionCancelListener(ClearSessionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onResult(dialog, 0);
    }
}
