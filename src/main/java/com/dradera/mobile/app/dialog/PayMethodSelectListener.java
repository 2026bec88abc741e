/*
 * Makes the three payment layouts behave as a single-choice group by clearing every selection and
 * then selecting the clicked one.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

import com.dradera.mobile.insurance.R;

/**
 * 支付方式切换点击监听
 */
class PayMethodSelectListener implements View.OnClickListener {

    final DraderaPayDialog dialog;

    PayMethodSelectListener(DraderaPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // All three are cleared first so at most one stays selected; an unknown view id leaves
        // none selected.
        dialog.alipayLayout.setSelected(false);
        dialog.weixinLayout.setSelected(false);
        dialog.unionPayLayout.setSelected(false);
        switch (v.getId()) {
            case R.id.rlayout_pay_alipay:
                dialog.alipayLayout.setSelected(true);
                break;
            case R.id.rlayout_pay_weixin:
                dialog.weixinLayout.setSelected(true);
                break;
            case R.id.rlayout_pay_unionpay:
                dialog.unionPayLayout.setSelected(true);
                break;
            default:
                break;
        }
    }
}
