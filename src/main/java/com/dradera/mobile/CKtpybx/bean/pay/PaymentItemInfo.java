package com.dradera.mobile.CKtpybx.bean.pay;

/**
 * A part of an order paid with balance, gold beans or a red envelope.
 */
public class PaymentItemInfo {
    public int currencyId;
    public String voucherNum;
    private long amount;

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
