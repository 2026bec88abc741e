/*
 * Click handler that closes the airport list dialog it was built with, reporting no selection to
 * anyone.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

/**
 * 机场选择窗口，点击关闭窗口
 */
class AirportDismissListener implements View.OnClickListener {

    final DialogAirportList airportDialog;

    AirportDismissListener(DialogAirportList airportDialog) {
        this.airportDialog = airportDialog;
    }

    @Override
    public void onClick(View v) {
        airportDialog.dismiss();
    }

}
