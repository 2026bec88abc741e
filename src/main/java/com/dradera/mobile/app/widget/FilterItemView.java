package com.dradera.mobile.app.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.dradera.mobile.CKtpybx.response.ProFilterItemOpt;

/**
 * A product filter with its chosen option, which FilterItemViewAdapter marks.
 */
public class FilterItemView extends LinearLayout {

    ProFilterItemOpt selectedOption;

    public FilterItemView(Context context) {
        super(context);
    }
}
