/*
 * A close click handler that dismisses the V2 number dialog and reports no value.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class NumWidgetV2DismissListener implements View.OnClickListener { // 数字框关闭点击事件
    final NumWidgetDialogV2 dialog;

    NumWidgetV2DismissListener(NumWidgetDialogV2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
