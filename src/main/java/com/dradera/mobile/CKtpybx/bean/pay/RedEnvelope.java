package com.dradera.mobile.CKtpybx.bean.pay;

/**
 * A red envelope (voucher): worth its amount on an order of at least its threshold (分).
 */
public class RedEnvelope {
    public String voucherSerialNo;
    public String applyScopeDesc;
    public String expiredDate;
    public boolean isFrozen;
    /**
     * The unpaid order that froze the envelope.
     */
    public String orderNum;
    private long cnyAmount;
    private long thresholdAmount;

    public long getAmount() {
        return cnyAmount;
    }

    public long getThresholdAmount() {
        return thresholdAmount;
    }
}
