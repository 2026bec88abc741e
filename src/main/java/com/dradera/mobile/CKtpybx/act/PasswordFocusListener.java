/*
 * Checks the first password field of ACT_Insure_PSW when it loses focus, and hides its error when
 * it gains focus.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.TextUtils;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final ACT_Insure_PSW activity;

    PasswordFocusListener(ACT_Insure_PSW activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            this.activity.hideErrorViewPassword();
        } else {
            String password = this.activity.insure_password.getText().toString();
            // An empty field shows the empty-password error; other input is checked against the
            // sequence and triple-digit rules, and nothing is shown when it passes. An earlier
            // error stays visible until the field gets focus again.
            if(password != null && !TextUtils.equals(password, "")) {
                if(this.activity.checkLinkSequence(password) || this.activity.checkRepeatNumber(password)) {
                    this.activity.showErrorViewPassword(this.activity.getString(R.string.instruction));
                }

            } else {
                this.activity.showErrorViewPassword(this.activity.getString(R.string.error_psw_null));
            }
        }
    }
}
