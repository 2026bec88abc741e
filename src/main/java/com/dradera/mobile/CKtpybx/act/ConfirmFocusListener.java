/*
 * Checks the confirmation field of ACT_Insure_PSW when it loses focus, and clears its error when
 * it gains focus.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.TextUtils;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;

class ConfirmFocusListener implements View.OnFocusChangeListener {
    final ACT_Insure_PSW activity;

    ConfirmFocusListener(ACT_Insure_PSW activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            this.activity.hideErrorViewConfirm();
        } else {
            // Reports empty input first, then the sequence and repeat rules. It does not compare
            // this field with the first one; ConfirmSave does that.
            String password = this.activity.insure_password_confirm.getText().toString();
            if(TextUtils.equals(password, "") || password == null) {
                this.activity.showErrorviewConfirm(this.activity.getString(R.string.error_psw_confirm_null));
            } else if(this.activity.checkLinkSequence(password) || this.activity.checkRepeatNumber(password)) {
                this.activity.showErrorviewConfirm(this.activity.getString(R.string.instruction));
            }

        }
    }
}
