/*
 * Text item whose label comes from the dictionary's display text. Its validity is recomputed
 * whenever the dictionary or the value changes, and taps go to GeneClickListener.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;

/**
 * 显示内容上面的限制类
 */
public class ItemGeneWidget extends TextItemGeneWidget {

    public ItemGeneWidget(Context context) {
        super(context);
        setClickListener(new GeneClickListener(this));
    }

    @Override
    public void setDictionary(RestrictDictionary dictionary) {
        super.setDictionary(dictionary);
        // The text is set before updateValidState, so the first comparison sees the new label.
        setText(dictionary.getShowText(true));
        updateValidState();
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        updateValidState();
    }

    /**
     * Reads items.get(0), so items must be non-empty unless the value already equals the shown
     * text. The checks short-circuit in order.
     */
    public void updateValidState() {
        // value与显示值、首项的值或带单位的值相同，或被首项包含时有效
        if (TextUtils.equals(value, textView.getText().toString())
                || TextUtils.equals(value, items.get(0).getValue())
                || TextUtils.equals(value, items.get(0).getValueWithUnit())
                || items.get(0).isContainSelected(value)) {
            setValidState(true);
        } else {
            setValidState(false);
        }
    }


}
