package com.dradera.mobile.core.widget.datepicker;

/**
 * Told each date the picker is turned to; months count from 0.
 */
public interface OnDateChangedListener {
    void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
}
