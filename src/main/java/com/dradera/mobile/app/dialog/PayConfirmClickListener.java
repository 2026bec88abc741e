/*
 * Handles the pay dialog's confirm button after logging the click to two analytics services. With
 * UnionPay selected, it opens a web page built from the order or recharge data. Otherwise it calls
 * the dialog's isDoubleClick, then either queries the pay result for an order or submits a
 * recharge, depending on isBalanceMode.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.statistics.StatAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 确认支付点击监听
 */
class PayConfirmClickListener implements View.OnClickListener {

    final DraderaPayDialog dialog;

    PayConfirmClickListener(DraderaPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //确认支付
        MobclickAgent.onEvent(dialog.context, "ZFFC_LJZF");
        StatAgent.onEvent(dialog.context, "ZFFC_LJZF", (String) null);

        if (dialog.unionPayLayout.isSelected()) {
            String postUrl = null;
            if (!dialog.isBalanceMode) {
                if (dialog.paymentCreate != null) {
                    // The order page receives the order number, a fixed client type and the buy
                    // price, discount and payable totals from paymentCreate.
                    postUrl = "https://m.shop.example/orders/payment-transfer?orderNum="
                            + dialog.paymentCreate.orderNum + "&clientType=14"
                            + "&totalBuyPrice=" + dialog.paymentCreate.getTotalBuyPrice()
                            + "&totalDiscount=" + dialog.paymentCreate.getTotalDiscount()
                            + "&totalPayable=" + dialog.paymentCreate.getTotalPayable();
                }
            } else {
                // The recharge page receives only the amount from rechargeCreate.
                if (dialog.rechargeCreate != null) {
                    //充值-银联支付
                    postUrl = "https://m.shop.example/payment/recharge/transfer"
                            + "?amount=" + dialog.rechargeCreate.getAmount();
                }
            }
            ACT_WebView.startHere((BaseActivity) dialog.context, null, postUrl, true);
        } else {
            dialog.isDoubleClick();
            if (!dialog.isBalanceMode) {
                dialog.queryPayResult();
            } else {
                //充值
                dialog.submitRecharge();
            }
        }
    }
}
