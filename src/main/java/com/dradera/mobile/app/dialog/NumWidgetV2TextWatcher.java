package com.dradera.mobile.app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any edit of the number takes the remark out of its error colour again.
 */
class NumWidgetV2TextWatcher implements TextWatcher {

    final NumWidgetDialogV2 dialog;

    NumWidgetV2TextWatcher(NumWidgetDialogV2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.resetRemarkColor();
    }
}
