/*
 * Applies text confirmed in an input dialog: it shows the text, stores it as the widget value,
 * broadcasts it when needSendBroadcast is set, then notifies the data-change listener.
 */
package com.dradera.mobile.app.widget;

class ModelItemInputListener implements OkClickCallback {

    final ModelItemWidget widget;

    ModelItemInputListener(ModelItemWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onOkClickListener(String text) {
        widget.contentView.setText(text);
        widget.value = text;
        if(widget.needSendBroadcast) {
            widget.sendValueBroadcast();
        }
        // The listener receives a null Model when the widget has no modelItem.
        if (widget.dataChangeListener != null) {
            if (widget.modelItem != null) {
                widget.dataChangeListener.onDataChange(widget.modelItem.Model, widget.value);
            } else {
                widget.dataChangeListener.onDataChange(null, widget.value);
            }
        }

    }

}
