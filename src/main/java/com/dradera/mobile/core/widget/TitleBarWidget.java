package com.dradera.mobile.core.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * The core screens' action bar view: a row that holds the title items, centred vertically.
 */
public class TitleBarWidget extends LinearLayout {

    public TitleBarWidget(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
