package com.dradera.mobile.CKtpybx.request;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.RequestBean;

/**
 * Activates a red envelope by its code, for an order.
 */
public class ActiveRedPackageRqs extends RequestBean {
    public String redEnvelopeCode;
    public String orderNum;

    public ActiveRedPackageRqs(Context context) {
        super(context);
    }
}
