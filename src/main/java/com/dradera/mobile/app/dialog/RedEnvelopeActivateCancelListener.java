/*
 * Cancel button handler for the activation dialog; it dismisses without sending any request or
 * notifying the select listener.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class RedEnvelopeActivateCancelListener implements android.view.View.OnClickListener {

    final RedEnvelopeActivateDialog dialog;

    RedEnvelopeActivateCancelListener(RedEnvelopeActivateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
