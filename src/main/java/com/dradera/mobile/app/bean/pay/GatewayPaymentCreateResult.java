/*
 * Holds whether creating a gateway payment succeeded, together with the payment's
 * GatewayPaymentInfo.
 */
package com.dradera.mobile.app.bean.pay;

import com.dradera.mobile.CKtpybx.bean.pay.GatewayPaymentInfo;

public class GatewayPaymentCreateResult {
    private boolean success;
    public GatewayPaymentInfo gatewayPaymentInfo;

    public boolean isSuccess() {
        return success;
    }
}
