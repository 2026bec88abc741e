/*
 * Forwards taps on the save text added in initView to ConfirmSave, which runs every check before
 * saving.
 */
package com.dradera.mobile.CKtpybx.act;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final ACT_Insure_PSW activity;

    SaveClickListener(ACT_Insure_PSW activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.ConfirmSave();
    }
}
