/*
 * Handles the response of a red envelope activation sent by RedEnvelopeActivateDialog. A progress
 * message shows on start and closes on finish, and a transport failure toasts the server message.
 * On success the data is parsed to a RedEnvelopeActivateResult. A successful activation with an
 * envelope is handed to the dialog's select listener, and then the dialog closes.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.RedEnvelopeActivateResult;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.core.utils.JsonUtils;

class RedEnvelopeActivateCallback implements ResponseCallback {

    final RedEnvelopeActivateDialog dialog;

    RedEnvelopeActivateCallback(RedEnvelopeActivateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAsyncParse(ResponseBean bean) {

    }

    @Override
    public void onSuccess(ResponseBean bean) {
        RedEnvelopeActivateResult result = JsonUtils.fromJson(bean.getData(), RedEnvelopeActivateResult.class);
        if (result != null) {
            // All three must hold; a successful result with no envelope or no select listener
            // falls to the else branch and toasts errorInfo.
            if (result.success && result.redEnvelope != null && dialog.selectListener != null) {
                dialog.selectListener.onRedEnvelopeSelect(result.redEnvelope);
                dialog.dismiss();
            } else {
                ((BaseActivity) dialog.context).showToast(result.errorInfo);
            }
        } else {
            ((BaseActivity) dialog.context).showToast("激活失败");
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
