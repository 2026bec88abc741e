/*
 * Wraps a DatePicker in a dialog whose title mirrors the picked date. Date changes reach
 * onDateChanged() through a DatePickerChangeListener, which stores the date as a formatted string
 * and shows a display form in the title. OK closes the dialog and passes that string to
 * selectListener when one is set, while Cancel just closes it. The picker's year, month and day
 * survive instance state saving and restoring.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.core.widget.BaseDialog;
import com.dradera.mobile.core.widget.datepicker.DatePicker;
import com.dradera.mobile.core.widget.datepicker.OnDateChangedListener;

/**
 * 日期选择Dialog。
 */
public class DatePickerDialog extends BaseDialog implements View.OnClickListener {

    private Button cancelButton;
    private Button okButton;
    private DatePicker datePicker;

    private StringCallback selectListener;

    private TextView titleView;
    private Context context;
    /**
     * Lets the title be cleared only on the first change while the calendar view is shown.
     */
    private boolean firstChange = true;
    /**
     * Stays null until a change arrives with the calendar view hidden, so OK before that delivers
     * null.
     */
    private String selectedDate;

    public DatePickerDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 改变标题上的值
     */
    final void onDateChanged(int year, int month, int day) {
        // In spinner mode the date is converted to millis, then to the stored string and the
        // displayed string.
        if (!datePicker.getCalendarViewShown()) {
            long selectedTime = DateUtils.toMillis(year, month, day);
            selectedDate = DateUtils.formatDate(selectedTime);
            String dataStr = DateUtils.formatDisplayDate(selectedTime);
            titleView.setText(dataStr);
            firstChange = true;
        } else {
            //第一次选择年的时候，显示提示语
            if (firstChange) {
                // Later calendar-mode changes leave the title as it is; a spinner-mode change sets
                // the flag again.
                firstChange = false;
                titleView.setText("");
            }
        }

    }

    /**
     * Field initializers run before the constructor body, so this is set before initViews() passes
     * it to the picker.
     */
    private OnDateChangedListener dateChangeListener = new DatePickerChangeListener(this);

    private void initViews(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_picker_date);
        titleView = (TextView) findViewById(R.id.tv_date_picker_title);
        datePicker = (DatePicker) findViewById(R.id.dp_date_picker);
        cancelButton = (Button) findViewById(R.id.btn_date_picker_cancel);
        okButton = (Button) findViewById(R.id.btn_date_picker_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Re-initialising with the picker's own current values only attaches the change listener.
        datePicker.init(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), dateChangeListener);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The keys come from onSaveInstanceState(); a missing key reads as 0.
        int year = savedInstanceState.getInt("year");
        int month = savedInstanceState.getInt("month");
        int day = savedInstanceState.getInt("day");
        datePicker.init(year, month, day, dateChangeListener);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        bundle.putInt("year", datePicker.getYear());
        bundle.putInt("month", datePicker.getMonth());
        bundle.putInt("day", datePicker.getDayOfMonth());

        return bundle;
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog first; only OK then reports the date.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_date_picker_cancel:
                break;
            case R.id.btn_date_picker_ok:
                if (selectListener != null) {
                    selectListener.onValue(selectedDate);
                }
                break;
        }
    }
}
