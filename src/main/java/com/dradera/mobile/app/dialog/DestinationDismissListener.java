/*
 * Closes the destination list dialog on click without calling any DestinationSelectListener,
 * unlike the confirm listener, which reports null first.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

/**
 * 目的地选择窗口，点击关闭窗口
 */
class DestinationDismissListener implements View.OnClickListener {

    final DialogDestinationList destinationDialog;

    DestinationDismissListener(DialogDestinationList destinationDialog) {
        this.destinationDialog = destinationDialog;
    }

    @Override
    public void onClick(View v) {
        destinationDialog.dismiss();
    }
}
