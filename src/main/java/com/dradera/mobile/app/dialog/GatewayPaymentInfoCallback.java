/*
 * Network callback that fetches existing payment data for the pay dialog, parsing the response
 * data straight into a GatewayPaymentInfo. The progress message opened in onPreExecute is closed
 * in onFinished. Parsed info goes to the dialog's handlePaymentInfo, and a null parse shows a
 * toast.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.bean.pay.GatewayPaymentInfo;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.core.utils.JsonUtils;

/**
 * 获取支付数据接口回调
 */
class GatewayPaymentInfoCallback implements ResponseCallback {

    final DraderaPayDialog dialog;

    GatewayPaymentInfoCallback(DraderaPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPreExecute(String api) {
        ((BaseActivity) dialog.context).toShowProgressMsg();
    }

    @Override
    public void onSuccess(ResponseBean responseBean) {
        GatewayPaymentInfo paymentInfo = JsonUtils
                .fromJson(responseBean.getData(), GatewayPaymentInfo.class);
        // Only a null parse leads to the failure toast here; unlike the create response, there is
        // no success flag to check.
        if (paymentInfo != null && paymentInfo != null) {
            dialog.handlePaymentInfo(paymentInfo);
        } else {
            ((BaseActivity) dialog.context).showToast("获取支付数据失败");
        }
    }

    /**
     * Shows the server's message; the progress message is still closed by onFinished.
     */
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
