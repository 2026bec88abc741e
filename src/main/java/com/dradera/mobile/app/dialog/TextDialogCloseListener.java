/*
 * Close button handler for TextBaseDialog; a click dismisses the dialog and does nothing else.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class TextDialogCloseListener implements View.OnClickListener {

    final TextBaseDialog dialog;

    TextDialogCloseListener(TextBaseDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
