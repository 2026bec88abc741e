/*
 * Starts a PayThread so that the payment call runs off the caller's thread; its result arrives
 * later through the given Handler.
 */
package com.dradera.mobile.CKtpybx.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * 支付启动类
 *
 */
public class PayLauncher {

    /**
     * 启动线程进行支付
     *
     * @param orderInfo
     */
    public static void startPayment(String orderInfo, Activity activity, Handler mHandler) {
        PayThread payThread = new PayThread(activity, orderInfo, mHandler);
        payThread.start();
    }
}
