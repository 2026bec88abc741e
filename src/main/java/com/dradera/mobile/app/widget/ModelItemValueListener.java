/*
 * Ignores the passed destination string and instead takes the adapter's selected names as the
 * widget value.
 */
package com.dradera.mobile.app.widget;

import com.dradera.mobile.app.dialog.DestinationSelectListener;

//目的地
class ModelItemValueListener implements DestinationSelectListener {

    final ModelItemWidget widget;

    ModelItemValueListener(ModelItemWidget widget) {
        this.widget = widget;
    }
    @Override
    public void onDestinationSelected(String dest) {
        // The value is stored as a String, and the cast on the next line relies on that.
        widget.value = widget.destinationAdapter.getSelectedNames();
        widget.contentView.setText((String) widget.value);
    }

}
