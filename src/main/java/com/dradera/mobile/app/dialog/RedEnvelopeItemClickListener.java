/*
 * Toggles the selection when a row of the choice dialog is tapped. Frozen envelopes are refused
 * with a toast. Tapping the selected envelope again clears selectedEnvelope to null, and any other
 * tap selects the tapped one. selectEnvelope is then called with the new value, null included.
 */
package com.dradera.mobile.app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.pay.RedEnvelope;
import com.dradera.mobile.app.base.BaseActivity;

class RedEnvelopeItemClickListener implements AdapterView.OnItemClickListener {

    final RedEnvelopeChoiceDialog dialog;

    RedEnvelopeItemClickListener(RedEnvelopeChoiceDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RedEnvelope item = dialog.getItem(position);
        if (item.isFrozen) {
            ((BaseActivity) dialog.context).showToast(R.string.red_envelope_has_frozen);
        } else {
            // Equality is checked by voucherSerialNo, the same test the adapter uses for its mark.
            if (dialog.selectedEnvelope != null && TextUtils.equals(dialog.selectedEnvelope.voucherSerialNo, item.voucherSerialNo)) {
                dialog.selectedEnvelope = null;
            } else {
                dialog.selectedEnvelope = item;
            }
            dialog.selectEnvelope(dialog.selectedEnvelope);
        }
    }
}
