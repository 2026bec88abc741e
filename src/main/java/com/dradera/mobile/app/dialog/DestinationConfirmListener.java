/*
 * Used as a click handler on the destination dialog; the callback is optional, and the dialog
 * closes whether or not one was given.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

/**
 * 目的地选择窗口，回调空选择后关闭窗口
 */
class DestinationConfirmListener implements View.OnClickListener {

    final DestinationSelectListener confirmCallback;
    final DialogDestinationList destinationDialog;

    DestinationConfirmListener(DialogDestinationList destinationDialog, DestinationSelectListener confirmCallback) {
        this.destinationDialog = destinationDialog;
        this.confirmCallback = confirmCallback;
    }

    @Override
    public void onClick(View v) {
        if (confirmCallback != null) {
            // Receivers get null here, not a chosen destination name.
            confirmCallback.onDestinationSelected(null);
        }
        destinationDialog.dismiss();
    }

}
