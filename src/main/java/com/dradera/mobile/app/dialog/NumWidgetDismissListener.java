/*
 * A close click handler that dismisses the number dialog and reports no value to its listener.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class NumWidgetDismissListener implements View.OnClickListener { // 数字框关闭点击事件
    final NumWidgetDialog dialog;

    NumWidgetDismissListener(NumWidgetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
