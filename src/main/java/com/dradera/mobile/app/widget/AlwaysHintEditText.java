package com.dradera.mobile.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An edit field that keeps showing a hint behind what is typed: the completion that
 * findEmailSuffix offers for the text, drawn in the hint colour after its last character. With
 * no text the placeholder hintText shows.
 */
public class AlwaysHintEditText extends EditText {

    protected String hintText;
    protected boolean showEmailHint = true;

    public AlwaysHintEditText(Context context) {
        super(context);
        init();
    }

    public AlwaysHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlwaysHintEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        CharSequence hint = getHint();
        hintText = hint == null ? null : hint.toString();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setHint(s.length() == 0 ? hintText : findEmailSuffix(s.toString()));
            }
        });
    }

    /**
     * The completion to show after value, or null for none.
     */
    protected String findEmailSuffix(String value) {
        return null;
    }

    public void setClearIconVisible(boolean visible) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence hint = getHint();
        Layout layout = getLayout();
        if (layout == null || TextUtils.isEmpty(getText()) || TextUtils.isEmpty(hint)) {
            return;
        }
        int line = layout.getLineCount() - 1;
        float x = getCompoundPaddingLeft() + layout.getLineRight(line);
        float y = getExtendedPaddingTop() + layout.getLineBaseline(line);
        int color = getPaint().getColor();
        getPaint().setColor(getCurrentHintTextColor());
        canvas.drawText(hint, 0, hint.length(), x, y, getPaint());
        getPaint().setColor(color);
    }
}
