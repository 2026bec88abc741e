/*
 * Right button of the password dialog. It calls the confirm listener if one is set, and otherwise
 * only logs.
 */
package com.dradera.mobile.app.dialog;

import android.util.Log;
import android.view.View;

/**
 * 确认点击监听
 */
class InsurePswRightClickListener implements View.OnClickListener {

    final InsurePswDialog dialog;

    InsurePswRightClickListener(InsurePswDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.confirmListener == null) {
            Log.i("Insure_Psw_Dialog", "mConfirmListener == null");
        } else {
            // The dialog is left open; the listener decides whether to dismiss it.
            dialog.confirmListener.onClickConfirmCallBack();
            Log.i("Insure_Psw_Dialog", "mConfirmListener.onClickButtonCallBack()");
        }
    }
}
