/*
 * Shows the date picker of an ItemGene4CalendarWidget. It creates the picker through showPicker on
 * the first click and reuses it afterwards.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

class CalendarClickListener implements View.OnClickListener {

    final ItemGene4CalendarWidget widget;

    CalendarClickListener(ItemGene4CalendarWidget widget)
    {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        if (widget.datePicker == null) {
            widget.showPicker();
        }

        widget.datePicker.show();
    }
}
