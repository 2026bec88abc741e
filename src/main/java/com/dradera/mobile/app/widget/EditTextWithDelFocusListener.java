/*
 * Ties validation to focus for an EditTextWithDel: gaining focus hides any error, and losing focus
 * runs validate(true).
 */
package com.dradera.mobile.app.widget;

import android.view.View;

class EditTextWithDelFocusListener implements View.OnFocusChangeListener {

    final EditTextWithDel editText;

    EditTextWithDelFocusListener(EditTextWithDel editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            editText.hideError();
        }else{
            editText.validate(true);
        }
    }
}
