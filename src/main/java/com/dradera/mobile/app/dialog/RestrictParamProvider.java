/*
 * Connects the rule widgets to the restrict detail dialog. getRuleParam returns the rule
 * parameters for the dialog's current planIndex. applyGeneParam reports a gene change to
 * restrictListener together with all genes selected in the shared GeneSelectionManager, and passes
 * null for the other changes.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.request.GeneParam;
import com.dradera.mobile.CKtpybx.request.RuleParam;
import com.dradera.mobile.CKtpybx.utils.GeneSelectionManager;
import com.dradera.mobile.app.widget.RestrictRuleCallback;

import java.util.List;

class RestrictParamProvider implements RestrictRuleCallback {

    final RestrictDetailDialog dialog;

    RestrictParamProvider(RestrictDetailDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public RuleParam getRuleParam() {
        return dialog.getRuleParam(dialog.planIndex);
    }

    @Override
    public void applyGeneParam(GeneParam gene) {
        if (dialog.restrictListener != null) {
            List<GeneParam> selectedGenes = GeneSelectionManager.getInstance().getSelectedGenes();
            dialog.restrictListener.onRestrictChange(selectedGenes, gene, null);
        }
    }
}
