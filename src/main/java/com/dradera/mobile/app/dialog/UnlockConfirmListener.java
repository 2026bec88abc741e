/*
 * Answers the unlock confirmation for one frozen balance. Any button closes the confirm dialog,
 * and only the right button then unlocks the balance held since construction.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.bean.pay.FrozenAccountBalance;

class UnlockConfirmListener implements DialogButtonClickListener {

    final GoldBeanUnlockDialog unlockDialog;
    final FrozenAccountBalance balance;

    UnlockConfirmListener(GoldBeanUnlockDialog unlockDialog, FrozenAccountBalance balance) {
        this.unlockDialog = unlockDialog;
        this.balance = balance;
    }

    @Override
    public void onClick(HzBaseDialog dlg, ButtonPosition pos) {
        unlockDialog.confirmDialog.dismiss();
        if (pos == ButtonPosition.RIGHT) {
            unlockDialog.unlock(balance);
        }
    }

}
