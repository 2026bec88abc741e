/*
 * Opens the numeric input dialog of an ItemGene4InputWidget on click, unless that dialog is
 * already showing.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

class InputClickListener implements View.OnClickListener {

    final ItemGene4InputWidget widget;

    InputClickListener(ItemGene4InputWidget widget)
    {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {
        if (!widget.numDialog.isShowing()) {
            widget.numDialog.show();
        }
    }
}
