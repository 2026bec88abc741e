/*
 * Handles the response of unfreezing one envelope in the choice dialog. A progress message shows
 * on start and closes on finish, and a failure toasts the server message. Success shows a toast,
 * updates the envelope locally, refreshes the list and signals the balance callback with true.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.bean.pay.RedEnvelope;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.app.base.BaseActivity;

class RedEnvelopeUnlockCallback implements ResponseCallback {

    final RedEnvelopeChoiceDialog dialog;
    final RedEnvelope envelope;

    RedEnvelopeUnlockCallback(RedEnvelopeChoiceDialog dialog, RedEnvelope envelope){
        this.dialog = dialog;
        this.envelope = envelope;
    }

    @Override
    public void onAsyncParse(ResponseBean bean) {

    }

    @Override
    public void onSuccess(ResponseBean bean) {
        ((BaseActivity) dialog.context).showToast("红包已解冻");
        // Flipped locally so the refreshed row is drawn enabled without refetching the list.
        envelope.isFrozen = false;
        dialog.refresh();
        if (dialog.callback != null) {
            dialog.callback.onAccountBalanceChanger(true);
        }
    }

    @Override
    public void onFailed(ResponseBean bean) {
        ((BaseActivity) dialog.context).showToast(bean.getMsg());
    }

    @Override
    public void onPreExecute(String msg) {
        ((BaseActivity) dialog.context).toShowProgressMsg();
    }

    @Override
    public void onFinished(ResponseBean bean) {
        ((BaseActivity) dialog.context).toCloseProgressMsg();
    }
}
