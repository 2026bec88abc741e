/*
 * A close click handler that calls showChoiceDialog on the red envelope dialog instead of
 * dismissing it directly.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class RedEnvelopeCloseListener implements View.OnClickListener {
    final RedEnvelopeChoiceDialog dialog;

    RedEnvelopeCloseListener(RedEnvelopeChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showChoiceDialog();
    }
}
