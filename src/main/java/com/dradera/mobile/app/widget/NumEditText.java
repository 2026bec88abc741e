/*
 * Wraps the input connection that EditText creates in NumEditInputConnection, passing this view so
 * that class can reach the package field composingFinishListener. If no connection is created,
 * none is returned.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * An edit field that tells its listener when the input method finishes composing.
 */
public class NumEditText extends EditText {

    ComposingFinishListener composingFinishListener;

    public NumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        return target == null ? null : new NumEditInputConnection(this, target, true);
    }
}
