/*
 * Close button listener that only dismisses the instruction dialog, without calling its confirm
 * callback.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class InstructionCloseClickListener implements View.OnClickListener {

    final InstructionDialog dialog;

    InstructionCloseClickListener(InstructionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
