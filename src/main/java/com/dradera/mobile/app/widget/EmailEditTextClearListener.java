/*
 * Empties the inner text field of an EmailEditTextWithDel whenever the clear control is clicked,
 * by setting its text to null.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

class EmailEditTextClearListener implements View.OnClickListener {

    final EmailEditTextWithDel editText;

    EmailEditTextClearListener(EmailEditTextWithDel emailEditTextWithDel) {
        this.editText = emailEditTextWithDel;
    }

    @Override
    public void onClick(View view) {
        editText.editText.setText(null);
    }
}
