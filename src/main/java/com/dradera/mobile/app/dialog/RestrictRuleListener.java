/*
 * Relays restriction widget submissions to the detail dialog's listener. getRuleParam returns
 * null. applyGeneParam sends the full gene list held by GeneSelectionManager together with the
 * changed parameter, and does nothing when no listener is set.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.request.GeneParam;
import com.dradera.mobile.CKtpybx.request.RuleParam;
import com.dradera.mobile.CKtpybx.utils.GeneSelectionManager;
import com.dradera.mobile.app.widget.RestrictRuleCallback;

import java.util.List;

class RestrictRuleListener implements RestrictRuleCallback { // 修改选择属性监听器
    final ProtectedItemViewer parent;

    RestrictRuleListener(ProtectedItemViewer parent) {
        this.parent = parent;
    }

    @Override
    public RuleParam getRuleParam() {
        return null;
    }

    @Override
    public void applyGeneParam(GeneParam geneParam) {
        if (parent.dialog.listener != null) {
            List<GeneParam> geneParams = GeneSelectionManager.getInstance().getGeneParams();
            parent.dialog.listener.onRestrictChange(geneParams, geneParam, null);
        }
    }
}
