package com.dradera.mobile.core.widget.datepicker;

/**
 * Told the date a picker's user settles on; months count from 0.
 */
public interface OnDateSetListener {
    void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
}
