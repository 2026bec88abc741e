/*
 * Stores a number chosen in the dialog on the NumberFormWdiget and then refreshes the widget.
 */
package com.dradera.mobile.app.widget;

import com.dradera.mobile.app.dialog.NumWidgetValueCallback;

class NumberPickAdapter implements NumWidgetValueCallback {

    final NumberFormWdiget widget;

    NumberPickAdapter(NumberFormWdiget widget) {
        this.widget = widget;
    }
    @Override
    public void onValueSelected(double value) {
        // The flag lets NumberFormClickListener fill the dialog with this value the next time it
        // opens.
        widget.hasSelectedNumber = true;
        widget.selectedNumber = value;
        widget.updateNumber();
    }

}
