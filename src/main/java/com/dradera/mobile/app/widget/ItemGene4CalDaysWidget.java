/*
 * Lets the user pick a start and an end date, counts the days between them with both ends
 * included, and checks that count against day bounds taken from the restriction items. Both date
 * labels share one click listener, and picked dates come back through dateCallback. The
 * selectingStart flag tells showDatePicker which date is being edited and which bound to apply.
 * refreshDays does nothing until both dates are set. It then either shows a toast and schedules a
 * reset, or passes the matching dictionary to callback.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.app.dialog.GeneDatePickerDialog;
import com.dradera.mobile.app.dialog.OkClickListener;
import com.dradera.mobile.core.activity.BaseActivity;

import java.util.List;

/**
 * 相差天数的选择,只兼容时间项
 */
public class ItemGene4CalDaysWidget extends DraderaItemGeneWidget {

    LinearLayout rootView;

    Context context2;

    public ItemGene4CalDaysWidget(Context context) {
        super(context);
        this.context2 = context;

        // Inflated with no parent, so the root carries no parent layout params; getView hands it
        // to the caller to attach.
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cal_gene_days, null);
        startDayView = (TextView) rootView.findViewById(R.id.tv_gene_start_day);
        endDayView = (TextView) rootView.findViewById(R.id.tv_gene_end_day);
        errorView = (TextView) rootView.findViewById(R.id.tv_gene_error);
        allDaysView = (TextView) rootView.findViewById(R.id.tv_gene_all_days);
        // Stays hidden until refreshDays has a non-negative range to show.
        allDaysView.setVisibility(View.GONE);
        datePickerDialog = new GeneDatePickerDialog(context);

        startDayView.setOnClickListener(dayClickListener);
        endDayView.setOnClickListener(dayClickListener);
    }

    TextView startDayView;
    TextView endDayView;
    TextView allDaysView;
    TextView errorView;
    String startDate;
    String endDate;
    /**
     * True means the next picked date is the start date. showDatePicker reads it to choose both
     * the bound and the initial date.
     */
    boolean selectingStart = true;
    GeneDatePickerDialog datePickerDialog;

    OkClickListener dateCallback = new CalDaysSelectCallback(this);

    View.OnClickListener dayClickListener = new CalDaysClickListener(this);

    /**
     * Both are set by setItems. If no item has a positive max, maxDays stays 0, and every range
     * then fails the check in refreshDays because days is at least 1.
     */
    int minDays, maxDays;

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setItems(List<RestrictDictionary> items) {
        super.setItems(items);
        if (items != null && items.size() > 0) {
            minDays = 0;
            maxDays = 0;
            for (RestrictDictionary dictionary : items) {
                // Zero mins are ignored and 0 means not yet set, so item mins of 3, 0 and 5 give
                // minDays 3.
                if (dictionary.getDaysByMinValue() > 0 && (minDays == 0 || dictionary.getDaysByMinValue() < minDays)) {
                    minDays = dictionary.getDaysByMinValue();
                }
                // Item maxes of 30 and 90 give maxDays 90.
                if (dictionary.getDaysByMaxValue() > maxDays) {
                    maxDays = dictionary.getDaysByMaxValue();
                    //只取最大的maxValue
                }
            }
        }
    }

    @Override
    public void setValidState(boolean isValid) {

    }

    final void refreshDays() {
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            int days = DateUtils.daysBetween(startDate, endDate);
            // A negative difference, with the end before the start, skips all output.
            if (days >= 0) {
                days += 1;//11.7-11.7为1天，计算时候+1
                allDaysView.setVisibility(View.VISIBLE);
                allDaysView.setText("共" + days + "天");

                // An out-of-range count, or an empty item list, shows the formatted error toast
                // instead of reporting a value.
                if (days < minDays || days > maxDays || items.size() <= 0) {
                    //天数错误
                    if (context2 instanceof BaseActivity) {
                        ((BaseActivity) context2).showToast(context2.getString(R.string.gene_cal_days_error, days));
                    }
                    // Schedules CalDaysResetTask to run two seconds later.
                    hideErrorLater();
                } else {
                    //天数正确
                    if (callback != null) {
                        // Takes the first item, other than type 2, whose selection contains the
                        // day count.
                        int index = indexOfSelected(String.valueOf(days));//天数首选项
                        RestrictDictionary dictionary = getItem(index);
                        // Type 1 items are passed on as they are. Any other type has its value
                        // overwritten with the count, which changes the shared item itself.
                        if (dictionary.type.byteValue() != 1) {
                            dictionary.value = String.valueOf(days);
                        }
                        callback.onValue(dictionary);
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the first match, or -1 when no item matches.
     */
    int indexOfSelected(String value) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type.byteValue() != 2
                    && items.get(i).isContainSelected(value)) {
                return i;
            }
        }
        return -1;
    }

    void hideErrorLater() {
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread
        // such as the UI thread. The delay is 2000 ms.
        new Handler().postDelayed(new CalDaysResetTask(this), 2 * 1000);
    }

    public void showDatePicker() {
        // A new dialog is built on every call, replacing the one made in the constructor.
        datePickerDialog = new GeneDatePickerDialog(context2);
        //判断范围
        long min = DateUtils.getMinMillis(), max = DateUtils.getMaxMillis();
        if (selectingStart && !TextUtils.isEmpty(endDate)) {
            // With the end date set, the start is capped at the end's day stamp. When editing the
            // end date, the start date becomes the minimum.
            max = DateUtils.toDayStamp(DateUtils.parseDate(endDate));
        } else if (!selectingStart && !TextUtils.isEmpty(startDate)) {
            min = DateUtils.parseDate(startDate);
        }
        long init = 0;
        if (selectingStart && !TextUtils.isEmpty(startDate)) {
            init = DateUtils.parseDate(startDate);
        } else if (!selectingStart && !TextUtils.isEmpty(endDate)) {
            init = DateUtils.parseDate(endDate);
        }
        // If the side being edited has no date yet, the picker opens at the lower bound.
        if (init == 0) {
            init = min;
        }
        datePickerDialog.setData(init, dateCallback, min, max);
    }
}
