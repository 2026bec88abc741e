/*
 * Forwards the date picker's date-set callback to its DatePickerDialog's onDateChanged, passing
 * year, monthOfYear and dayOfMonth unchanged, with no offset added to the month.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.core.widget.datepicker.DatePicker;
import com.dradera.mobile.core.widget.datepicker.OnDateSetListener;

class DatePickerChangeListener implements OnDateSetListener {
    final DatePickerDialog dialog;

    DatePickerChangeListener(DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
        dialog.onDateChanged(year, monthOfYear, dayOfMonth);
    }
}
