/*
 * Callback for unfreezing one frozen currency balance shown in the unlock dialog. On success it
 * shows a toast naming the currency and notifies the dialog's balance listener with true. It then
 * removes the entry from both the dialog's list and its adapter. Failures only show the server
 * message.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.bean.pay.Currency;
import com.dradera.mobile.CKtpybx.bean.pay.FrozenAccountBalance;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.app.base.BaseActivity;

/**
 * 解冻账户余额接口回调
 */
class UnlockBalanceCallback implements ResponseCallback {

    final GoldBeanUnlockDialog dialog;
    /**
     * The entry being unlocked, kept so that success can find and remove it.
     */
    final FrozenAccountBalance balance;

    UnlockBalanceCallback(GoldBeanUnlockDialog dialog, FrozenAccountBalance balance) {
        this.dialog = dialog;
        this.balance = balance;
    }

    @Override
    public void onPreExecute(String api) {
        ((BaseActivity) dialog.context).toShowProgressMsg();
    }

    @Override
    public void onSuccess(ResponseBean responseBean) {
        ((BaseActivity) dialog.context).showToast(
                Currency.getNameByValue(balance.currencyId) + "已解冻");
        if (dialog.callback != null) {
            dialog.callback.onAccountBalanceChanger(true);
        }
        // Both the backing list and the adapter drop the entry, keeping the dialog's data and its
        // displayed rows in step.
        dialog.balances.remove(balance);
        dialog.adapter.remove(balance);
    }

    @Override
    public void onFailed(ResponseBean responseBean) {
        ((BaseActivity) dialog.context).showToast(responseBean.getMsg());
    }

    @Override
    public void onFinished(ResponseBean responseBean) {
        ((BaseActivity) dialog.context).toCloseProgressMsg();
    }

    @Override
    public void onAsyncParse(ResponseBean responseBean) {

    }
}
