/*
 * Callback for the order-creation request made by the pay dialog. A successful result moves
 * straight on to the dialog's submitPayment. Any failure shows a toast and closes the progress
 * message itself, since onFinished does nothing here.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.bean.pay.OrderCreateResult;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.core.utils.JsonUtils;

/**
 * 创建订单接口回调
 */
class OrderCreateCallback implements ResponseCallback {

    final DraderaPayDialog dialog;

    OrderCreateCallback(DraderaPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPreExecute(String api) {
        ((BaseActivity) dialog.context).toShowProgressMsg();
    }

    @Override
    public void onSuccess(ResponseBean responseBean) {
        OrderCreateResult result = JsonUtils
                .fromJson(responseBean.getData(), OrderCreateResult.class);
        if (result != null && result.isSuccess()) {
            // The progress message is not closed on this path.
            dialog.submitPayment();
        } else {
            // A null parse falls back to a generic message; otherwise the result's own error text
            // is shown.
            String errorMsg = result != null ? result.getErrorMsg() : "提交失败";
            ((BaseActivity) dialog.context).showToast(errorMsg);
            ((BaseActivity) dialog.context).toCloseProgressMsg();
        }
    }

    @Override
    public void onFailed(ResponseBean responseBean) {
        ((BaseActivity) dialog.context).showToast(responseBean.getMsg());
        ((BaseActivity) dialog.context).toCloseProgressMsg();
    }

    @Override
    public void onFinished(ResponseBean responseBean) {

    }

    @Override
    public void onAsyncParse(ResponseBean responseBean) {

    }
}
