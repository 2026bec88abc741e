/*
 * Same text item, but the constructor clears the text view's background and zeroes its padding.
 */
package com.dradera.mobile.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

/**
 * 文本不带背景和内边距
 */
public class ItemGeneWithoutBgWidget extends TextItemGeneWidget {


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public ItemGeneWithoutBgWidget(Context context) {
        super(context);

        // View.setBackground exists only from API 16, which is why the constructor carries
        // TargetApi.
        textView.setBackground(null);

        textView.setPadding(0, 0, 0, 0);

    }


}
