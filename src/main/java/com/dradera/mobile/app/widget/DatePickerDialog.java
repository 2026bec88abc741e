/*
 * A dialog for picking a date that hands the choice back as a formatted string. init or
 * initWithDateString seeds the picker and registers DATE_CHANGE_LISTENER, so each picker change
 * runs updateDate, which keeps selectedDate and the title in step. Pressing OK passes selectedDate
 * to the OkClickCallback. The range setters bound the picker and can be called at any point after
 * the constructor has found the views.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.core.widget.BaseDialog;
import com.dradera.mobile.core.widget.datepicker.DatePicker;
import com.dradera.mobile.core.widget.datepicker.OnDateChangedListener;

/**
 * 日期选择框
 */
public class DatePickerDialog extends BaseDialog implements
        View.OnClickListener {
    private Context context;

    private TextView titleView;
    private DatePicker datePicker;
    private Button okButton;
    private Button cancelButton;

    /**
     * Tells updateDate that the title still needs blanking when the calendar view is shown. It is
     * set back to true each time a date is written to the title.
     */
    private boolean needsClear = true;

    private OkClickCallback listener;
    private String selectedDate;

    private OnDateChangedListener DATE_CHANGE_LISTENER = new OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            updateDate(year, month, day);
        }
    };


    /**
     * With the calendar view hidden, the date goes into selectedDate and the title. With it shown,
     * the title is blanked only on the first such change, and selectedDate keeps its last value.
     */
    final void updateDate(int year, int month, int day) {

        if (!datePicker.getCalendarViewShown()) {

            long millis = DateUtils.toMillis(year, month, day);
            selectedDate = DateUtils.formatDate(millis);
            String display = DateUtils.formatDisplay(millis);

            titleView.setText(display);

            needsClear = true;
        } else if (needsClear) {
            needsClear = false;
            titleView.setText("");
        }


    }

    public DatePickerDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_picker_date);
        titleView = (TextView) findViewById(R.id.tv_date_picker_title);
        datePicker = (DatePicker) findViewById(R.id.dp_date_picker);
        cancelButton = (Button) findViewById(R.id.btn_date_picker_cancel);
        okButton = (Button) findViewById(R.id.btn_date_picker_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public void setDefaultDateRange() {
        datePicker.setMinDate(DateUtils
                .getMinimumDate());
        datePicker.setMaxDate(DateUtils
                .getMaximumDate());
    }

    public void setMinDate(long minDate) {


        // A bound within one second of now is moved one second earlier. For example, a minDate 500
        // ms ahead of now ends up 500 ms behind it. setMaxDate moves its bound one second later in
        // the same way.
        if (Math.abs(minDate - System.currentTimeMillis()) < 1000) {
            minDate -= 1000;
        }

        datePicker.setMinDate(minDate);
    }

    public void setDateRange(long minDate, long maxDate) {
        // Resets to the default range first, so the given bounds replace any earlier ones.
        setDefaultDateRange();
        setMinDate(minDate);
        setMaxDate(maxDate);
    }

    public void init(long time, final OkClickCallback listener, long minDate, long maxDate) {

        datePicker.init(DateUtils.getYear(time), DateUtils.getMonth(time), DateUtils.getDay(time),
                DATE_CHANGE_LISTENER);
        // Runs directly so the title and selectedDate show the start date without waiting for a
        // change event.
        updateDate(DateUtils.getYear(time), DateUtils.getMonth(time), DateUtils.getDay(time));

        this.listener = listener;

        setMaxDate(maxDate);
        setMinDate(minDate);
    }

    public void initWithDateString(String time, final OkClickCallback listener) {

        // An empty string falls back to today, formatted by DateUtils.formatDate, which is the
        // same format the parse calls below read.
        if(TextUtils.isEmpty(time)){

            time = DateUtils.formatDate(System.currentTimeMillis());
        }

        // Unlike init, this leaves the date range untouched.
        datePicker.init(DateUtils.parseYear(time), DateUtils.parseMonth(time), DateUtils.parseDay(time),
                DATE_CHANGE_LISTENER);
        updateDate(DateUtils.parseYear(time), DateUtils.parseMonth(time), DateUtils.parseDay(time));

        this.listener = listener;

    }

    public void setMaxDate(long maxDate) {


        if (Math.abs(maxDate - System.currentTimeMillis()) < 1000) {
            maxDate += 1000;
        }

        datePicker.setMaxDate(maxDate);

    }

    @Override
    public void onClick(View v) {
        // Every button dismisses the dialog. Only OK reports the date, and Cancel just closes.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_date_picker_ok:
                if (listener != null) {
                    listener.onOkClickListener(selectedDate);
                }
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int year = savedInstanceState.getInt("year");
        int month = savedInstanceState.getInt("month");
        int day = savedInstanceState.getInt("day");
        // Re-initialising the picker also re-attaches DATE_CHANGE_LISTENER to the restored date.
        datePicker.init(year, month, day, DATE_CHANGE_LISTENER);

    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle saveState = super.onSaveInstanceState();
        // These keys must match the ones read in onRestoreInstanceState.
        saveState.putInt("year", datePicker.getYear());
        saveState.putInt("month", datePicker.getMonth());
        saveState.putInt("day", datePicker.getDayOfMonth());
        return saveState;
    }
}
