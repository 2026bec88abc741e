/*
 * Close button listener that only dismisses the list dialog it was built with.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class InsDialogListCloseClickListener implements View.OnClickListener {

    final InsDialogList dialog;

    InsDialogListCloseClickListener(InsDialogList dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
