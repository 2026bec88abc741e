/*
 * Unlock click for one frozen balance row, which takes the balance the adapter stored as the
 * view's tag and passes it to the unlock dialog's showConfirm. The tag must hold a
 * FrozenAccountBalance, or else the cast throws.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

import com.dradera.mobile.CKtpybx.bean.pay.FrozenAccountBalance;

class FrozenBalanceUnlockListener implements View.OnClickListener {

    final FrozenBalanceAdapter balanceAdapter;

    FrozenBalanceUnlockListener(FrozenBalanceAdapter balanceAdapter) {
        this.balanceAdapter = balanceAdapter;
    }

    @Override
    public void onClick(View v) {
        FrozenAccountBalance accountBalance = (FrozenAccountBalance) v.getTag();
        balanceAdapter.unlockDialog.showConfirm(accountBalance);
    }

}
