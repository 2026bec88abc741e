/*
 * Receives an envelope activated inside the choice dialog. A non-null envelope that isAvailable
 * accepts triggers the balance callback with true. It becomes the selection and goes to the
 * listener only when a listener is set, and the dialog closes either way. Any other envelope gets
 * a fixed toast.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.bean.pay.RedEnvelope;
import com.dradera.mobile.app.base.BaseActivity;

class RedEnvelopeSelectHandler implements RedEnvelopeSelectListener {

    final RedEnvelopeChoiceDialog dialog;

    RedEnvelopeSelectHandler(RedEnvelopeChoiceDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onRedEnvelopeSelect(RedEnvelope redEnvelope) {
        if (redEnvelope != null && dialog.isAvailable(redEnvelope)) {
            if (dialog.callback != null) {
                dialog.callback.onAccountBalanceChanger(true);
            }
            if (dialog.listener != null) {
                dialog.selectedEnvelope = redEnvelope;
                dialog.listener.onRedEnvelopeSelect(dialog.selectedEnvelope);
            }
            dialog.dismiss();
        } else {
            ((BaseActivity) dialog.context).showToast("红包激活成功，但不满足使用条件，已自动保存至您的账户。");
        }
    }
}
