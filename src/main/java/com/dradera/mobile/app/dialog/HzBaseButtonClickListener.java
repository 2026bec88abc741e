/*
 * Routes clicks from the shared one- or two-button dialog layout to the dialog's listeners,
 * dismissing the dialog when the matching listener is absent.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

import com.dradera.mobile.insurance.R;

/**
 * 通用左右弹层按钮点击监听
 */
class HzBaseButtonClickListener implements View.OnClickListener {

    final HzBaseDialog dialog;

    HzBaseButtonClickListener(HzBaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The single button uses the left listener; every other id goes to the right listener.
        if (v.getId() == R.id.bt_only_one) {
            // When a listener is set, closing the dialog is left to that listener.
            if (dialog.leftClickListener != null) {
                dialog.leftClickListener.onClick(dialog);
            } else {
                dialog.dismiss();
            }
        } else {
            if (dialog.rightClickListener != null) {
                // Any id other than bt_left, not just bt_right, is reported as RIGHT.
                dialog.rightClickListener.onClick(dialog,
                        v.getId() == R.id.bt_left ? ButtonPosition.LEFT : ButtonPosition.RIGHT);
            } else {
                dialog.dismiss();
            }
        }
    }
}
