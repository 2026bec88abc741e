/*
 * Button handler for the choice dialog's confirmation prompt. The prompt is always dismissed, and
 * only the RIGHT button goes on to useEnvelope with the stored envelope.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.bean.pay.RedEnvelope;

class RedEnvelopeUseCallback implements DialogButtonClickListener {

    final RedEnvelopeChoiceDialog dialog;
    final RedEnvelope envelope;

    RedEnvelopeUseCallback(RedEnvelopeChoiceDialog dialog, RedEnvelope envelope){
        this.dialog = dialog;
        this.envelope = envelope;
    }

    @Override
    public void onClick(HzBaseDialog dialogInstance, ButtonPosition position) {
        dialog.confirmDialog.dismiss();
        if (position == ButtonPosition.RIGHT) {
            dialog.useEnvelope(envelope);
        }
    }
}
