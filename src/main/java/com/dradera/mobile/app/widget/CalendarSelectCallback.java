/*
 * Passes a date chosen in a dialog to the value listener of an ItemGene4CalendarWidget by writing
 * it into the widget's first dictionary entry.
 */
package com.dradera.mobile.app.widget;

import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;
import com.dradera.mobile.app.dialog.OkClickListener;

class CalendarSelectCallback implements OkClickListener {

    final ItemGene4CalendarWidget widget;

    CalendarSelectCallback(ItemGene4CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onOkClickListener(Object obj) {
        applyValue((String) obj);
    }

    public void applyValue(String text) {
        // Without a listener the chosen text is dropped and the entry is left unchanged.
        if (widget.valueListener != null) {
            // The entry returned by getItem(0) is changed in place before it is handed to the
            // listener.
            RestrictDictionary d = widget.getItem(0);
            d.value = text;
            widget.valueListener.onValueChanged(d);
        }
    }
}
