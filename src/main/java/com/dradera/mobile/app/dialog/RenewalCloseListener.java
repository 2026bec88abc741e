/*
 * Close icon handler for the renewal dialog, which dismisses it and calls nothing else.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class RenewalCloseListener implements View.OnClickListener {

    final RenewalRefereeDialog renewalDialog;

    RenewalCloseListener(RenewalRefereeDialog dialog) {
        this.renewalDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        renewalDialog.dismiss();
    }

}
