/*
 * The close click handler for the protection detail dialog; it dismisses the dialog and does
 * nothing else.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class ProtectedDetailCloseListener implements View.OnClickListener { // 保障权益信息关闭监听器
    final ProtectedDetailDialog dialog;

    ProtectedDetailCloseListener(ProtectedDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
