package com.dradera.mobile.CKtpybx.bean.pay;

/**
 * The part of an order the bank withholds.
 */
public class BankWitholdingPaymentItemInfo {
    private long amount;

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
