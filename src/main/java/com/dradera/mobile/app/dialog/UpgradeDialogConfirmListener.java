/*
 * Confirm button of the upgrade dialog; it calls the listener's onConfirm when one is set and does
 * not dismiss the dialog here.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class UpgradeDialogConfirmListener implements View.OnClickListener{

    final UpgradeDialog dialog;

    UpgradeDialogConfirmListener(UpgradeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
