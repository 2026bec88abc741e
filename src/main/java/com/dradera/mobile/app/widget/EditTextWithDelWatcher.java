/*
 * Text watcher for an EditTextWithDel. It first passes each of the three TextWatcher events to the
 * field's external watcher when one is set. After each change it then hides the clear control for
 * empty text, or calls showClear otherwise.
 */
package com.dradera.mobile.app.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class EditTextWithDelWatcher implements TextWatcher {

    final EditTextWithDel editText;

    EditTextWithDelWatcher(final EditTextWithDel editText) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editText.externalTextWatcher != null) {
            editText.externalTextWatcher.afterTextChanged(editable);
        }

        // Empty text always hides the clear button. Non-empty text leaves the choice to
        // showClear.
        if (TextUtils.isEmpty(editable.toString())) {
            editText.hideClear();
        } else {
            // Text of only spaces, such as " ", does not count as empty here, so it still reaches
            // showClear.
            editText.showClear();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (editText.externalTextWatcher != null) {
            editText.externalTextWatcher.beforeTextChanged(charSequence, i, i2, i3);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (editText.externalTextWatcher != null) {
            editText.externalTextWatcher.onTextChanged(charSequence, i, i2, i3);
        }
    }
}
