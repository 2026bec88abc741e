package com.dradera.mobile.CKtpybx.bean.pay;

/**
 * Balance or gold beans held by an unpaid order until it is paid or they are unlocked.
 */
public class FrozenAccountBalance {
    public int currencyId;
    public String orderNum;
    public String productName;
    private long cnyAmount;

    public long getAmount() {
        return cnyAmount;
    }
}
