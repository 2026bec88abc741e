/*
 * Dismisses the pay dialog after first passing the click to its optional confirm listener.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

/**
 * 支付弹层隐藏监听
 */
class PayDismissClickListener implements View.OnClickListener {

    final DraderaPayDialog dialog;

    PayDismissClickListener(DraderaPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onClick(v);
        }
        dialog.dismiss();
    }
}
