/*
 * Receives a chosen or newly activated red envelope from the dialogs.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.bean.pay.RedEnvelope;

public interface RedEnvelopeSelectListener {
    void onRedEnvelopeSelect(RedEnvelope redEnvelope);
}
