/*
 * A cancel click handler that dismisses the V2 number dialog without calling its index listener.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class NumWidgetV2CancelListener implements View.OnClickListener { // 数字框取消点击事件
    final NumWidgetDialogV2 dialog;

    NumWidgetV2CancelListener(NumWidgetDialogV2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
