/*
 * Passes an area-rule change from a dialog on to the listener held by a RestrictGeneWidget.
 */
package com.dradera.mobile.app.widget;

import com.dradera.mobile.CKtpybx.bean.detail.RestrictRule;
import com.dradera.mobile.app.dialog.AreaChangeListener;

class AreaChangeForwarder implements AreaChangeListener {

    final RestrictGeneWidget widget;

    AreaChangeForwarder(RestrictGeneWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAreaChanger(RestrictRule rule) {
        // The widget's field is read on each call, so a listener set after construction is still
        // reached, and a null listener drops the event.
        if (this.widget.areaChangeListener != null) {
            this.widget.areaChangeListener.onAreaChanger(rule);
        }

    }
}
