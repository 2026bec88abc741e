/*
 * Shows an amount given in fen as yuan with a ¥ sign. The two-price setter appends the original
 * price, grey, smaller and struck through, only when it is higher.
 */
package com.dradera.mobile.CKtpybx.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dradera.mobile.core.utils.MoneyUtils;

/**
 * A price in yuan, given in fen; with an original price above it, the original follows struck
 * through.
 */
public class PriceView extends TextView {

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrice(long price) {
        // Dividing by 100.00 gives a double, so 1999 fen is formatted from 19.99.
        setText("¥" + MoneyUtils.format(price / 100.00));
    }

    public void setPrice(long price, long originalPrice) {
        setPrice(price);
        // An equal or lower original price adds nothing, and the plain price stays.
        if (originalPrice > price) {
            SpannableStringBuilder text = new SpannableStringBuilder(getText()).append(' ');
            // The spans start after the separating space, so they cover only the original price.
            int start = text.length();
            text.append("¥" + MoneyUtils.format(originalPrice / 100.00));
            text.setSpan(new StrikethroughSpan(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new RelativeSizeSpan(0.75f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(0xff999999), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(text);
        }
    }
}
