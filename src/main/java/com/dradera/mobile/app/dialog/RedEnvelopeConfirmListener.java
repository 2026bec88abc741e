/*
 * Confirm button of the choice dialog. It passes the selected envelope to the listener and closes
 * only when a listener exists and isAvailable accepts the selection; otherwise it shows a fixed
 * toast and stays open.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

import com.dradera.mobile.app.base.BaseActivity;

class RedEnvelopeConfirmListener implements View.OnClickListener {

    final RedEnvelopeChoiceDialog dialog;

    RedEnvelopeConfirmListener(RedEnvelopeChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null && dialog.isAvailable(dialog.selectedEnvelope)) {
            dialog.listener.onRedEnvelopeSelect(dialog.selectedEnvelope);
            dialog.dismiss();
        } else {
            ((BaseActivity) dialog.context).showToast("红包不满足使用条件");
        }
    }
}
