/*
 * Right-button handler for DialDialog: it dismisses the dialog without calling its DialCallback.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class DialRightListener implements View.OnClickListener {
    final DialDialog dialog;

    DialRightListener(DialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
