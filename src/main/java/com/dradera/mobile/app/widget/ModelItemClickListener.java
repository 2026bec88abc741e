/*
 * Forwards any click to the widget's openContacts.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

//弹出通讯薄
class ModelItemClickListener implements View.OnClickListener {

    final ModelItemWidget widget;

    ModelItemClickListener(ModelItemWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.openContacts();
    }
}
