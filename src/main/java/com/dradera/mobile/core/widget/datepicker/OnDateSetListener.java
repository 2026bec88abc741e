package com.dradera.mobile.core.widget.datepicker;

/**
 * Told the date a picker's user settles on; months count from 0.
 */
public interface OnDateSetListener extends OnDateChangedListener {
    void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);

    /**
     * A picker reports each date it is turned to as set.
     */
    @Override
    default void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        onDateSet(view, year, monthOfYear, dayOfMonth);
    }
}
