/*
 * Click handler that closes the gene area picker dialog without making a rule request or calling
 * its area callback.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class AreaPickerDismissListener implements View.OnClickListener {

    final GeneAreaPickerDialog areaPickerDialog;

    AreaPickerDismissListener(GeneAreaPickerDialog dialog) {
        this.areaPickerDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        areaPickerDialog.dismiss();
    }

}
