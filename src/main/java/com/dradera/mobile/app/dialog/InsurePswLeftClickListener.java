/*
 * Left button of the password dialog; it dismisses the dialog without calling the confirm
 * listener.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

/**
 * 取消，关闭弹层
 */
class InsurePswLeftClickListener implements View.OnClickListener {

    final InsurePswDialog dialog;

    InsurePswLeftClickListener(InsurePswDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
