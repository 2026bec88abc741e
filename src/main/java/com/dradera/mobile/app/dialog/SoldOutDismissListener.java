/*
 * Closes the DialogSoldOut on click without calling its replacement listener.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

/**
 * 下架产品弹框，点击关闭弹框
 */
class SoldOutDismissListener implements View.OnClickListener {

    final DialogSoldOut soldOutDialog;

    SoldOutDismissListener(DialogSoldOut soldOutDialog) {
        this.soldOutDialog = soldOutDialog;
    }

    @Override
    public void onClick(View v) {
        soldOutDialog.dismiss();
    }

}
