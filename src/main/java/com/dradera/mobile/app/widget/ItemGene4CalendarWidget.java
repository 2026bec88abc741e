/*
 * Shows one date kept inside the window that the first restriction item gives for the current
 * timeType. A tap opens a date picker bounded by that window, and the picked date returns through
 * pickCallback. setValue swaps an out-of-window date for the item's nearest time value before
 * displaying it.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.app.dialog.GeneDatePickerDialog;
import com.dradera.mobile.app.dialog.OkClickListener;

public class ItemGene4CalendarWidget extends TextItemGeneWidget {
    public ItemGene4CalendarWidget(Context context) {
        super(context);
        setIconRes(R.drawable.ic_pro_detail_gene_calendar_arrow);
        setClickListener(new CalendarClickListener(this));
        setValidState(true);
    }

    @Override
    public void setDictionary(RestrictDictionary dictionary) {
        super.setDictionary(dictionary);
    }

    String timeType;

    @Override
    public void setValue(String value) {
        if(!isValidDate(value)){
            // This branch is reached only when items is non-empty, because isValidDate returns
            // true for an empty list, so get(0) is safe here.
            value = DateUtils.formatDate(items.get(0).getNearestTimeValue(timeType));
        }
        super.setValue(value);
        setText(value);
    }

    /**
     * Must be set before setValue or showPicker, since both pass it to the item's time lookups.
     */
    public void setTimeType(String type) {
        this.timeType = type;
    }

    GeneDatePickerDialog datePicker;

    OkClickListener pickCallback = new CalendarSelectCallback(this);

    public void showPicker() {
        // The dialog is created on first use and reused afterwards.
        if (datePicker == null) {
            datePicker = new GeneDatePickerDialog(context);
        }
        if (items.size() > 0) {
            RestrictDictionary dictionary = items.get(0);
            // The picker opens at the date currently shown in the text, with the farthest time as
            // its minimum and the nearest as its maximum.
            long init = DateUtils.parseDate(textView.getText().toString());
            datePicker.setData(init, pickCallback,
                    dictionary.getFarthestTimeValue(timeType),
                    dictionary.getNearestTimeValue(timeType));
        }
    }

    public boolean isValidDate(String date) {
        if (items.size() > 0) {
            RestrictDictionary dictionary = items.get(0);
            long selected = DateUtils.parseDate(date);
            // The lower check compares the selected date's day stamp. The upper check compares the
            // raw selected millis against the nearest value's day stamp.
            if (DateUtils.toDayStamp(selected) < dictionary.getFarthestTimeValue(timeType)) {
                //选择时间小于生效时间
                return false;
            }
            if (selected > DateUtils.toDayStamp(dictionary.getNearestTimeValue(timeType))) {
                //选择时间大于结束时间
                return false;
            }
        }
        return true;
    }
}
