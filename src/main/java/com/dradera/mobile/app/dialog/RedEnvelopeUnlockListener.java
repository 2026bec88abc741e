/*
 * Tap handler for a frozen row's unlock button; it reaches the choice dialog through the adapter
 * and asks it to confirm unlocking this row's envelope.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

import com.dradera.mobile.CKtpybx.bean.pay.RedEnvelope;

class RedEnvelopeUnlockListener implements View.OnClickListener {

    final RedEnvelopeAdapter adapter;
    final RedEnvelope envelope;

    RedEnvelopeUnlockListener(RedEnvelopeAdapter adapter, RedEnvelope envelope){
        this.adapter = adapter;
        this.envelope = envelope;
    }

    @Override
    public void onClick(final View v) {
        adapter.dialog.showUnlockConfirm(envelope);
    }
}
