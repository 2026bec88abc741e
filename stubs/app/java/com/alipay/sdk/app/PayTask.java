/*
 * Stand-in for the Alipay SDK (a billing service, not rebuilt). No payment can be made here:
 * every order comes back unpaid, as Alipay reports a failed payment.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={stand-in: no payment was made};result={}";
    }
}
