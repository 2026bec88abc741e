/*
 * Cancel button of the upgrade dialog; it only calls the listener's onCancel and does not dismiss
 * the dialog here.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class UpgradeDialogCancelListener implements View.OnClickListener {

    final UpgradeDialog dialog;

    UpgradeDialogCancelListener(UpgradeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}
