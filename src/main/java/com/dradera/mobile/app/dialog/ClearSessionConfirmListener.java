/*
 * Handles the right button of ClearSessionDialog by passing code 1 and the dialog to its current
 * result listener.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class ClearSessionConfirmListener implements View.OnClickListener {
    final ClearSessionDialog dialog;

    ClearSessionConfirmListener(ClearSessionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onResult(dialog, 1);
    }
}
