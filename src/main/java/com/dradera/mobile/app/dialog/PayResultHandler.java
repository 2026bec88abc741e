/*
 * Handler that reacts to a payment result message posted to it, parsing its code with
 * PayResultCodes and reporting the outcome through the pay dialog.
 */
package com.dradera.mobile.app.dialog;

import android.os.Handler;
import android.os.Message;

import com.dradera.mobile.CKtpybx.alipay.PayResultCodes;
import com.dradera.mobile.app.base.BaseActivity;

/**
 * 支付结果回调
 */
class PayResultHandler extends Handler {

    final DraderaPayDialog dialog;

    PayResultHandler(DraderaPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        String resultInfo = msg.toString();
        // Messages whose text mentions neither memo nor result are dropped without reaching
        // super.handleMessage.
        if (resultInfo.contains("memo")
                || resultInfo.contains("result")) {
            // msg.obj must be non-null here, because its string form is what gets parsed into a
            // numeric code.
            switch (PayResultCodes.parseResultCode(msg.obj.toString())) {
                // Codes 4000, 6001 and 6002 show their mapped messages, 9000 counts as success,
                // and any other code shows a generic failure toast.
                case 4000:
                    ((BaseActivity) dialog.context).showToast(
                            PayResultCodes.getResultMessage("4000"));
                    break;
                case 6001:
                    ((BaseActivity) dialog.context).showToast(
                            PayResultCodes.getResultMessage("6001"));
                    break;
                case 6002:
                    ((BaseActivity) dialog.context).showToast(
                            PayResultCodes.getResultMessage("6002"));
                    break;
                case 9000:
                    dialog.onPaySuccess();
                    break;
                default:
                    ((BaseActivity) dialog.context).showToast("支付失败");
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
