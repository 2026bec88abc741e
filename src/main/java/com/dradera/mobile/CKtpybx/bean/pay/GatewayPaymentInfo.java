package com.dradera.mobile.CKtpybx.bean.pay;

/**
 * What the chosen gateway's client needs to start paying.
 */
public class GatewayPaymentInfo {
    public String appClientData;
}
