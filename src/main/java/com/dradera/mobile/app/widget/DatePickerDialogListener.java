/*
 * Passes the date chosen in a DatePicker on to its DatePickerDialog through updateDate, with year,
 * month and day unchanged.
 */
package com.dradera.mobile.app.widget;

import com.dradera.mobile.core.widget.datepicker.DatePicker;
import com.dradera.mobile.core.widget.datepicker.OnDateSetListener;

class DatePickerDialogListener implements OnDateSetListener {

    final DatePickerDialog dialog;

    DatePickerDialogListener(final DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        dialog.updateDate(year, month, day);
    }
}
