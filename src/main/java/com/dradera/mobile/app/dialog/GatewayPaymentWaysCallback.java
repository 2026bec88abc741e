/*
 * Callback for querying which payment ways the gateway supports, then shaping the pay dialog
 * around the answer. Each returned gateway code makes its matching layout visible, and one visible
 * layout is then clicked as the default choice. Whatever the outcome, onFinished closes the
 * progress message and calls the dialog's showDirectly. As a result, the dialog appears only after
 * the query ends.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

import com.dradera.mobile.CKtpybx.bean.pay.Currency;
import com.dradera.mobile.app.bean.pay.GatewayPaymentWay;
import com.dradera.mobile.app.bean.pay.GatewayPaymentWayResult;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.core.utils.JsonUtils;

/**
 * 查询支持支付方式
 */
class GatewayPaymentWaysCallback implements ResponseCallback {

    final DraderaPayDialog dialog;

    GatewayPaymentWaysCallback(DraderaPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPreExecute(String api) {
        ((BaseActivity) dialog.context).toShowProgressMsg();
    }

    @Override
    public void onSuccess(ResponseBean responseBean) {
        GatewayPaymentWayResult result = JsonUtils.fromJson(responseBean.getData(),
                GatewayPaymentWayResult.class);
        // With a null result or no ways list, no layout is shown or selected, yet onFinished still
        // shows the dialog.
        if (result != null && result.paymentWays != null) {
            // After this loop the default pick goes to Alipay, then WeChat, then UnionPay.
            // performClick on the first visible layout fires its click listener; for example, ways
            // for WeChat and UnionPay select WeChat.
            for (GatewayPaymentWay way : result.paymentWays) {
                // A code matching none of the three branches is ignored; layouts are only ever
                // made visible here, never hidden.
                if (way.gatewayCode == Currency.WEIXIN_PAY.getVaule()) {
                    //微信
                    dialog.weixinLayout.setVisibility(View.VISIBLE);
                } else if (way.gatewayCode == Currency.ALIPAY.getVaule()) {
                    //支付宝
                    dialog.alipayLayout.setVisibility(View.VISIBLE);
                } else if (way.gatewayCode == Currency.UNION_PAY.getVaule()) {
                    //银联
                    dialog.unionPayLayout.setVisibility(View.VISIBLE);
                }
            }

            //默认选中
            if (dialog.alipayLayout.getVisibility() == View.VISIBLE) {
                //支付宝
                dialog.alipayLayout.performClick();
            } else if (dialog.weixinLayout.getVisibility() == View.VISIBLE) {
                //微信
                dialog.weixinLayout.performClick();
            } else if (dialog.unionPayLayout.getVisibility() == View.VISIBLE) {
                //银联
                dialog.unionPayLayout.performClick();
            }
        }
    }

    @Override
    public void onFailed(ResponseBean responseBean) {
        ((BaseActivity) dialog.context).showToast(responseBean.getMsg());
    }

    /**
     * Runs after both success and failure, so the dialog is shown even when the query failed.
     */
    @Override
    public void onFinished(ResponseBean responseBean) {
        ((BaseActivity) dialog.context).toCloseProgressMsg();

        //查询结束展示支付弹层
        dialog.showDirectly();
    }

    @Override
    public void onAsyncParse(ResponseBean responseBean) {

    }
}
