/*
 * Reacts to an area change in the restrict detail dialog. It forwards the rule to the outer plan
 * listener if there is one, then updates the trial price, the action button state and the rule
 * list from the new rule.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.bean.detail.RestrictRule;

class RestrictAreaChangeListener implements AreaChangeListener {

    final RestrictDetailDialog dialog;

    RestrictAreaChangeListener(RestrictDetailDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onAreaChanger(RestrictRule restrictRule) {
        if (dialog.planListener != null) {
            dialog.planListener.onAreaChanger(restrictRule);
        }
        dialog.showTrialPrice(restrictRule.trialPrice);
        dialog.updateButtonState(restrictRule);
        dialog.refreshRules();
    }
}
