/*
 * Confirm button of the number-input dialog. It calls the dialog's confirm callback when one is
 * set, and otherwise only logs.
 */
package com.dradera.mobile.app.dialog;

import android.util.Log;
import android.view.View;

/**
 * 输入确认点击监听
 */
class InputNumConfirmClickListener implements View.OnClickListener {

    final InputNumDialog dialog;

    InputNumConfirmClickListener(InputNumDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback == null) {
            Log.i("InputNumDialog", "mConfirmListener == null");
        } else {
            // The dialog is not dismissed here; closing it is left to the callback.
            dialog.callback.onConfirm();
            Log.i("InputNumDialog", "mConfirmListener.onClickButtonCallBack()");
        }
    }
}
