/*
 * Closes the gene dialog on click without calling its onConfirm.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class GeneBaseDismissListener implements View.OnClickListener {

    final GeneBaseDialog geneDialog;

    GeneBaseDismissListener(GeneBaseDialog dialog) {
        geneDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        geneDialog.dismiss();
    }

}
