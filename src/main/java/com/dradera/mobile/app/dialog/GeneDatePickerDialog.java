/*
 * Wraps a DatePicker in the gene base frame and keeps the chosen day as formatted text in
 * selectedDate, which onConfirm hands to the listener. setData initialises the picker, records the
 * starting date, sets the listener and applies the date range. The picked day is saved to and
 * restored from the instance state bundle.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.core.widget.datepicker.DatePicker;
import com.dradera.mobile.core.widget.datepicker.OnDateChangedListener;

public class GeneDatePickerDialog extends GeneBaseDialog<String> {

    private DatePicker datePicker;
    private OnDateChangedListener dateChangeListener = new DatePickerChangeListener2(GeneDatePickerDialog.this);
    private String selectedDate;
    private boolean firstChange = true;


    public GeneDatePickerDialog(Context context) {
        super(context);
        initDialog(context);
    }

    /**
     * selectedDate changes only while the calendar view is hidden; otherwise the call only clears
     * firstChange.
     */
    final void onDateChanged(int year, int monthOfYear, int dayOfMonth) {
        if (!datePicker.getCalendarViewShown()) {
            long dateLong = DateUtils.toMillis(year, monthOfYear, dayOfMonth);
            selectedDate = DateUtils.formatDate(dateLong);
            DateUtils.toDateMillis(dateLong);
            firstChange = true;
        } else {
            if (firstChange) {
                firstChange = false;
            }
        }
    }

    private void initViews() {
        datePicker = (DatePicker) findViewById(R.id.dp_date_picker);
    }

    private void initDialog(Context context) {
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gene_picker_date;
    }

    public void setMinDateMillis(long minDateMillis) {
        // A bound within one second of now is moved one second earlier, e.g. passing the current
        // time yields current time minus 1000 ms, widening the range on that side.
        if (Math.abs(minDateMillis - System.currentTimeMillis()) < 1000) {
            minDateMillis -= 1000;
        }
        datePicker.setMinDate(minDateMillis);
    }

    public void setData(long millis, OkClickListener okClickListener, long minDateMillis, long maxDateMillis) {
        datePicker.init(DateUtils.getYear(millis), DateUtils.getMonth(millis), DateUtils.getDay(millis), dateChangeListener);
        // Called directly so that selectedDate holds the starting date even if the user confirms
        // without changing it.
        onDateChanged(DateUtils.getYear(millis), DateUtils.getMonth(millis), DateUtils.getDay(millis));
        setListener(okClickListener);
        setMaxDateMillis(maxDateMillis);
        setMinDateMillis(minDateMillis);
    }

    @Override
    protected void onConfirm(View v) {
        // The dialog is dismissed whether or not a listener is set.
        if (listener != null) {
            listener.onOkClickListener(selectedDate);
        }
        this.dismiss();
    }

    public void setMaxDateMillis(long maxDateMillis) {
        // Matches the minimum: a bound within one second of now is pushed one second later.
        if (Math.abs(maxDateMillis - System.currentTimeMillis()) < 1000) {
            maxDateMillis += 1000L;
        }
        datePicker.setMaxDate(maxDateMillis);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the keys written by onSaveInstanceState and re-initialises the picker with
        // the same change listener.
        int dpY = savedInstanceState.getInt("year");
        int dpMth = savedInstanceState.getInt("month");
        int dpd = savedInstanceState.getInt("day");
        datePicker.init(dpY, dpMth, dpd, dateChangeListener);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // Stores the picker's current day under year, month and day keys next to the dialog's own
        // saved state.
        state.putInt("year", datePicker.getYear());
        state.putInt("month", datePicker.getMonth());
        state.putInt("day", datePicker.getDayOfMonth());
        return state;
    }
}
