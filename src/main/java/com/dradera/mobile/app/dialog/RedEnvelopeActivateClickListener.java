/*
 * Handles the confirm button of the activation dialog. It reads the typed code and rejects an
 * empty one with a toast. Otherwise it either hands a prepared request to a caller-supplied
 * confirm listener or activates the code directly through the dialog.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.pay.RedEnvelope;
import com.dradera.mobile.CKtpybx.request.ActiveRedPackageRqs;
import com.dradera.mobile.core.utils.FileUtils;

class RedEnvelopeActivateClickListener implements android.view.View.OnClickListener {

    final RedEnvelopeActivateDialog activateDialog;
    final Context context;
    final EditText codeInput;
    final TextView confirmButton;

    RedEnvelopeActivateClickListener(RedEnvelopeActivateDialog activateDialog, Context context, EditText codeInput, TextView confirmButton) {
        this.activateDialog = activateDialog;
        this.context = context;
        this.codeInput = codeInput;
        this.confirmButton = confirmButton;
    }

    @Override
    public void onClick(View v) {
        ActiveRedPackageRqs packageRqs = new ActiveRedPackageRqs(context);
        packageRqs.redEnvelopeCode = codeInput.getText().toString();
        // TextUtils.isEmpty is true only for null or zero length, so a code made only of spaces
        // passes through.
        if (TextUtils.isEmpty(packageRqs.redEnvelopeCode)) {
            FileUtils.showToast(context, context.getString(R.string.input_red_envelope_code));
        } else {
            if (activateDialog.confirmListener != null) {
                // The request reaches the confirm listener as the button's tag, so that listener
                // must call getTag on the view it receives.
                confirmButton.setTag(packageRqs);
                activateDialog.confirmListener.onClick(confirmButton);
            } else {
                RedEnvelope redEnvelope = new RedEnvelope();
                // Without a confirm listener, the typed code becomes the envelope's
                // voucherSerialNo.
                redEnvelope.voucherSerialNo = codeInput.getText().toString();
                activateDialog.activate(redEnvelope);
            }
        }
    }
}
