package com.dradera.mobile.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;

/**
 * A gene chooser shown as one line of text, with an icon at its end that tells how it is
 * chosen. The value is what gets sent; the text is what the user sees. An invalid value shows in
 * the error colour.
 */
public class TextItemGeneWidget extends DraderaItemGeneWidget {

    final TextView textView;
    String value;
    OnValueChangedListener valueListener;

    public TextItemGeneWidget(Context context) {
        super(context);
        textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_gene_text, null);
    }

    @Override
    public View getView() {
        return textView;
    }

    public void setIconRes(int resId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setClickListener(View.OnClickListener listener) {
        textView.setOnClickListener(listener);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setDisplayText(CharSequence text) {
        setText(text);
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The gene offers this one choice.
     */
    public void setDictionary(RestrictDictionary dictionary) {
        setItem(dictionary);
    }

    @Override
    public void setValidState(boolean isValid) {
        textView.setTextColor(context.getResources().getColor(isValid ? R.color.font_black : R.color.app_red_new));
    }

    /**
     * Told of the choice the user makes.
     */
    public interface OnValueChangedListener {
        void onValueChanged(RestrictDictionary dictionary);
    }
}
