/*
 * Puts a red star in front of any text set on the label; null text gives the star alone.
 */
package com.dradera.mobile.CKtpybx.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A form label that marks its field as required with a red star before the text.
 */
public class TextViewWithStar extends TextView {

    public TextViewWithStar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        SpannableStringBuilder starred = new SpannableStringBuilder("*");
        starred.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (text != null) {
            starred.append(text);
        }
        super.setText(starred, BufferType.SPANNABLE);
    }
}
