/*
 * Cancel button of the number-input dialog; it only dismisses the dialog and never calls the
 * confirm callback.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

/**
 * 输入取消点击监听
 */
class InputNumCancelClickListener implements View.OnClickListener {

    final InputNumDialog dialog;

    InputNumCancelClickListener(InputNumDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
