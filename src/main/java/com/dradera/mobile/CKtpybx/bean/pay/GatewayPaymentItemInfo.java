package com.dradera.mobile.CKtpybx.bean.pay;

/**
 * The part of an order left for the payment gateway.
 */
public class GatewayPaymentItemInfo {
    public int paymentGatewayId;
    private long amount;

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
