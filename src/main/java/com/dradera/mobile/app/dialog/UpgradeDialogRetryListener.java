/*
 * Retry button of the upgrade dialog; it calls the same onConfirm as the confirm button, so a
 * retry repeats the confirm action.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class UpgradeDialogRetryListener implements View.OnClickListener {

    final UpgradeDialog dialog;

    UpgradeDialogRetryListener(UpgradeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
