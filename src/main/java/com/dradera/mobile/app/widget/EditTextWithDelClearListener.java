/*
 * Empties the inner text field of an EditTextWithDel on any click by setting its text to null.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

class EditTextWithDelClearListener implements View.OnClickListener {

    final EditTextWithDel editText;

    EditTextWithDelClearListener(EditTextWithDel editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        editText.editText.setText(null);
    }
}
