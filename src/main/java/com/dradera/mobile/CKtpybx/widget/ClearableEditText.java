/*
 * Puts a clear icon in the right compound drawable slot while the field has text, and removes it
 * when the field is empty. The field listens to its own text changes to keep the icon in step. A
 * touch released over the icon's strip at the right edge empties the text, which in turn hides the
 * icon.
 */
package com.dradera.mobile.CKtpybx.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dradera.mobile.CKtpybx.R;

/**
 * An input that shows a clear mark at its end while it has text; touching the mark empties it.
 */
public class ClearableEditText extends EditText implements TextWatcher {

    private final Drawable clearIcon;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(R.drawable.ic_edit_text_del);
        // setCompoundDrawables draws with the bounds as set, so they must be given here.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(this);
        showClear(false);
    }

    private void showClear(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables as they are and replaces only the right one.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Works only while the icon shows; e.g. width 600, right padding 20 and icon 48 clear on x
        // above 532. Returning true keeps the event from the normal handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        showClear(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
