/*
 * Handles the auto-renewal dialog's acknowledge button, which simply dismisses the dialog.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class KnowClickListener implements View.OnClickListener {

    final AutoRenewalDialog autoRenewalDialog;

    KnowClickListener(AutoRenewalDialog dialog) {
        this.autoRenewalDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        autoRenewalDialog.dismiss();
    }

}
