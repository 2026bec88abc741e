/*
 * Reports the first item of an ItemGeneWidget to its value listener when the widget is clicked.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

class GeneClickListener implements View.OnClickListener {

    final ItemGeneWidget widget;

    GeneClickListener(ItemGeneWidget widget)
    {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        // A missing listener or a null or empty item list makes the click do nothing.
        if(widget.valueListener != null && widget.items != null && widget.items.size() > 0){
            widget.valueListener.onValueChanged(widget.items.get(0));
        }
    }
}
