/*
 * On click, prepares the list dialog of an ItemGene4SelecedWidget through showListDialog and then
 * shows it if it is not already visible.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

class SelectedClickListener implements View.OnClickListener {

    final ItemGene4SelecedWidget widget;

    SelectedClickListener(ItemGene4SelecedWidget widget){
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.showListDialog();

        if (!widget.listDialog.isShowing()) {
            widget.listDialog.show();
        }
    }
}
