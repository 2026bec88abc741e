/*
 * Opens the widget's number dialog on click, unless the dialog is already showing.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

import com.dradera.mobile.core.utils.MoneyUtils;

class NumberFormClickListener implements View.OnClickListener {

    final NumberFormWdiget widget;

    NumberFormClickListener(NumberFormWdiget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        if (!widget.numberDialog.isShowing()) {
            // The dialog is filled with the formatted earlier choice only once a number has been
            // picked; otherwise its current text stays.
            if (widget.hasSelectedNumber) {
                widget.numberDialog.setNumText(MoneyUtils.formatAmount(widget.selectedNumber));
            }
            widget.numberDialog.show();
        }
    }

}
