/*
 * Stores the airport chosen in a selection dialog into the owning ModelItemWidget and shows the
 * airport's name in the widget's content view.
 */
package com.dradera.mobile.app.widget;

import com.dradera.mobile.CKtpybx.bean.insure.Airports;
import com.dradera.mobile.app.dialog.AirportSelectListener;

class AirportSelectCallback implements AirportSelectListener {

    final ModelItemWidget widget;

    AirportSelectCallback(ModelItemWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAirportSelected(Airports result) {
        // A null result leaves the widget's earlier value and text untouched.
        if (result != null) {
            widget.value = result;
            widget.contentView.setText(result.AirportName);
        }
    }
}
