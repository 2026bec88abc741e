/*
 * Broadcast receiver for a payment result. A code of 0 in the intent calls the dialog's
 * onPaySuccess; anything else shows a failure toast.
 */
package com.dradera.mobile.app.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradera.mobile.app.base.BaseActivity;

/**
 * 支付结果广播接收
 */
class PayResultReceiver extends BroadcastReceiver {

    final DraderaPayDialog dialog;

    PayResultReceiver(DraderaPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // After any non-null intent is handled, dialog.payResultReceiver is unregistered from the
        // dialog's activity.
        if (intent != null) {
            // A missing code extra defaults to -1 and is treated as failure.
            int resultCode = intent.getIntExtra("code", -1);
            if (resultCode == 0) {
                dialog.onPaySuccess();
            } else {
                ((BaseActivity) dialog.context).showToast("支付失败");
            }
            ((BaseActivity) dialog.context).unregisterReceiver(dialog.payResultReceiver);
        }
    }
}
