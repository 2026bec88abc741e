/*
 * Forwards each date change from the date picker widget to the gene date picker dialog, passing
 * year, month and day unchanged and dropping the view argument.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.core.widget.datepicker.DatePicker;
import com.dradera.mobile.core.widget.datepicker.OnDateChangedListener;

class DatePickerChangeListener2 implements OnDateChangedListener {

    final GeneDatePickerDialog datePickerDialog;

    DatePickerChangeListener2(GeneDatePickerDialog dialog) {
        datePickerDialog = dialog;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        datePickerDialog.onDateChanged(year, monthOfYear, dayOfMonth);
    }

}
