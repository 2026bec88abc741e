/*
 * Links validation to focus for an EmailEditTextWithDel: on focus any error is hidden, and on
 * leaving the field validate(true) runs.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

class EmailEditTextFocusListener implements View.OnFocusChangeListener {

    final EmailEditTextWithDel editText;

    EmailEditTextFocusListener(EmailEditTextWithDel editText) {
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
