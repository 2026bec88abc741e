/*
 * Passes the clicked view to the gene dialog's onConfirm and does nothing else itself.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class GeneBaseClickListener implements View.OnClickListener {

    final GeneBaseDialog geneDialog;

    GeneBaseClickListener(GeneBaseDialog dialog) {
        geneDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        geneDialog.onConfirm(v);
    }

}
