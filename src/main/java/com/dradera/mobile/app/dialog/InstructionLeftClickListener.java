/*
 * Left button of the instruction dialog. It runs the dialog's confirm callback if one is set, and
 * otherwise only logs.
 */
package com.dradera.mobile.app.dialog;

import android.util.Log;
import android.view.View;

class InstructionLeftClickListener implements View.OnClickListener {

    final InstructionDialog dialog;

    InstructionLeftClickListener(InstructionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback == null) {
            Log.i("InstructionDialog", "LeftButtonListener == null");
        } else {
            Log.i("InstructionDialog", "LeftButtonListener.onClickButtonCallBack()");
            // The dialog stays open after the callback; dismissing it is left to the callback.
            dialog.callback.onClickConfirmButtonCallBack();
        }
    }
}
