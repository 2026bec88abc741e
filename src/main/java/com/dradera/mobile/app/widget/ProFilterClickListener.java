/*
 * Relays clicks to the click listener set on an ItemProFilte, passing the clicked view through;
 * without such a listener, clicks are ignored.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

class ProFilterClickListener implements View.OnClickListener {

    final ItemProFilte widget;

    ProFilterClickListener(ItemProFilte widget)
    {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        if (widget.clickListener != null)
            widget.clickListener.onClick(v);
    }
}
