package com.dradera.mobile.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

/**
 * A filter option on a gray ground; selected, it turns to the app's colour.
 */
public class CheckFilterTextWithGray extends TextView {

    public CheckFilterTextWithGray(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.bg_check_filter_gray);
        setTextColor(getResources().getColorStateList(R.color.text_check_filter));
    }
}
