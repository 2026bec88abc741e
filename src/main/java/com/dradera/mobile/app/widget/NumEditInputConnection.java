/*
 * Wraps the input connection of a NumEditText. It logs each committed text and tells the edit
 * text's composing-finish listener when composition ends, while the wrapped connection still does
 * the real work.
 */
package com.dradera.mobile.app.widget;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.dradera.mobile.core.utils.LogUtils;

public class NumEditInputConnection extends InputConnectionWrapper {

    final NumEditText editText;

    public NumEditInputConnection(NumEditText editText, InputConnection target, boolean mutable) {
        super(target, mutable);
        this.editText = editText;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // This only logs; what gets committed is decided by the wrapped connection.
        LogUtils.log(this, "commitText=" + text);
        return super.commitText(text, newCursorPosition);
    }

    @Override
    public boolean finishComposingText() {
        // The wrapped call runs first, so the listener sees the text after composing has ended,
        // and its result is returned unchanged.
        boolean finish = super.finishComposingText();

        if (editText.composingFinishListener != null) {
            editText.composingFinishListener.onComposingFinished();
        }

        return finish;
    }
}
