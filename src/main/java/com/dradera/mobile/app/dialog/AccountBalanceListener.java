/*
 * Single callback that reports, through a boolean, whether account balances were updated.
 */
package com.dradera.mobile.app.dialog;

public interface AccountBalanceListener {
    void onAccountBalanceChanger(boolean isUpdate);
}
