/*
 * Forwards a click to the guide dialog's optional listener, then dismisses the dialog.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

/**
 * 点击后回调监听并关闭弹层
 */
class GuaranteeGuideClickListener implements View.OnClickListener {

    final GuaranteeGuideDialog dialog;

    GuaranteeGuideClickListener(GuaranteeGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.clickListener != null) {
            dialog.clickListener.onClick(v);
        }
        // Dismissal happens whether or not a listener is set.
        dialog.dismiss();
    }
}
