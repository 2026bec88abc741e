/*
 * A cancel click handler that dismisses the number dialog without calling its value listener.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class NumWidgetCancelListener implements View.OnClickListener { // 数字框取消点击事件
    final NumWidgetDialog dialog;

    NumWidgetCancelListener(NumWidgetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
