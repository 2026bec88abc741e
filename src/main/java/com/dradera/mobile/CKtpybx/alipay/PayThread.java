/*
 * Calls the Alipay PayTask.pay with the order string on this worker thread. It then sends the raw
 * result string to the handler as a message with what 1; PayResultCodes.parseResultCode can
 * extract its status code.
 */
package com.dradera.mobile.CKtpybx.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 支付线程
 *
 */
final class PayThread extends Thread {
    final Activity activity;
    final String orderInfo;
    final Handler handler;

    PayThread(Activity activity, String orderInfo, Handler handler) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        Log.i("debug", "开启线程去付款咯->");
        com.alipay.sdk.app.PayTask payTask = new com.alipay.sdk.app.PayTask(activity);
        String result = payTask.pay(orderInfo, true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
