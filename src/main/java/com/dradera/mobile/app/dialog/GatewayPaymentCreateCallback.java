/*
 * Network callback for creating a gateway payment for the pay dialog. A progress message shown
 * before the request is closed in onFinished. A parsed result that succeeds and carries payment
 * info goes to the dialog's handlePaymentInfo; otherwise a toast reports the failure.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.app.bean.pay.GatewayPaymentCreateResult;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.core.utils.JsonUtils;

/**
 * 创建支付信息接口回调
 */
class GatewayPaymentCreateCallback implements ResponseCallback {

    final DraderaPayDialog dialog;

    GatewayPaymentCreateCallback(DraderaPayDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * dialog.context must be a BaseActivity, or this cast and the ones below throw
     * ClassCastException.
     */
    @Override
    public void onPreExecute(String api) {
        ((BaseActivity) dialog.context).toShowProgressMsg();
    }

    @Override
    public void onSuccess(ResponseBean responseBean) {
        GatewayPaymentCreateResult result = JsonUtils.fromJson(responseBean.getData(),
                GatewayPaymentCreateResult.class);
        // A null parse, a failed result or missing payment info all end in the same failure toast.
        if (result != null && result.isSuccess() && result.gatewayPaymentInfo != null) {
            dialog.handlePaymentInfo(result.gatewayPaymentInfo);
        } else {
            ((BaseActivity) dialog.context).showToast("获取支付数据失败");
        }
    }

    @Override
    public void onFailed(ResponseBean responseBean) {
        ((BaseActivity) dialog.context).showToast(responseBean.getMsg());
    }

    /**
     * Closes the progress message opened in onPreExecute on both the success and failure paths.
     */
    @Override
    public void onFinished(ResponseBean responseBean) {
        ((BaseActivity) dialog.context).toCloseProgressMsg();
    }

    @Override
    public void onAsyncParse(ResponseBean responseBean) {

    }
}
