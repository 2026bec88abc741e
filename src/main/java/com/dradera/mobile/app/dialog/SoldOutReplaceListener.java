/*
 * Calls the sold-out dialog's listener on click, or only logs when none is set; the dialog is left
 * open either way.
 */
package com.dradera.mobile.app.dialog;

import android.util.Log;
import android.view.View;

/**
 * 下架产品弹框，查看替代产品按钮监听器
 */
class SoldOutReplaceListener implements View.OnClickListener {

    final DialogSoldOut soldOutDialog;

    SoldOutReplaceListener(DialogSoldOut soldOutDialog) {
        this.soldOutDialog = soldOutDialog;
    }

    @Override
    public void onClick(View v) {
        if (soldOutDialog.listener == null) {
            Log.i("DialogSoldOut", "mViewReplacementListener == null");
        } else {
            soldOutDialog.listener.onClickViewReplacementCallBack();
        }
    }

}
