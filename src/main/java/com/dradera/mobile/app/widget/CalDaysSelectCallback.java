/*
 * Applies a date chosen in a dialog to the start or the end field of an ItemGene4CalDaysWidget, as
 * chosen by the widget's selectingStart flag, and then recomputes the total day count.
 */
package com.dradera.mobile.app.widget;

import com.dradera.mobile.app.dialog.OkClickListener;

class CalDaysSelectCallback implements OkClickListener {

    final ItemGene4CalDaysWidget widget;

    CalDaysSelectCallback(ItemGene4CalDaysWidget widget)
    {
        this.widget = widget;
    }

    @Override
    public void onOkClickListener(Object obj) {
        // The dialog hands over its result as an Object, which must be a String for this cast to
        // succeed.
        applyText((String)obj);
    }

    public void applyText(String text){
        if(widget.selectingStart){
            widget.startDate = text;
            widget.startDayView.setText(widget.startDate);
        }else{
            widget.endDate = text;
            widget.endDayView.setText(widget.endDate);
        }

        //刷新总天数
        widget.refreshDays();
    }
}
