/*
 * Sets up a filter option label in its constructor with centred text, a background and a colour
 * state list, so its text colour follows view state such as selected.
 */
package com.dradera.mobile.CKtpybx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

/**
 * A filter option; selected, it turns to the app's colour.
 */
public class CheckFilterText extends TextView {

    public CheckFilterText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.bg_check_filter);
        setTextColor(getResources().getColorStateList(R.color.text_check_filter));
    }
}
