/*
 * Writes the string confirmed in a dialog into the period-end view of a ModelItemWidget.
 */
package com.dradera.mobile.app.widget;

class ModelItemTextCallback implements OkClickCallback {

    final ModelItemWidget widget;

    ModelItemTextCallback(ModelItemWidget widget)
    {
        this.widget = widget;
    }

    @Override
    public void onOkClickListener(String obj) {
        widget.periodEndView.setText(obj);
    }
}
