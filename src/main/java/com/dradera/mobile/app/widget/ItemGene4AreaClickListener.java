/*
 * Opens the picker dialog of an ItemGene4AreaWidget and loads the widget's gene data into it each
 * time before showing it.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

class ItemGene4AreaClickListener implements View.OnClickListener {

    final ItemGene4AreaWidget widget;

    ItemGene4AreaClickListener(ItemGene4AreaWidget widget)
    {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {

        // Nothing happens if the dialog has not been created yet or is already showing.
        if (widget.pickerDialog != null  && !widget.pickerDialog.isShowing()) {
            widget.pickerDialog.setGeneData(widget.gene, null);
            widget.pickerDialog.show();
        }
    }
}
