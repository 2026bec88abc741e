package com.dradera.mobile.CKtpybx.bean.pay;

import java.util.List;

/**
 * What the user holds in one currency (分), and the part of it frozen by unpaid orders.
 */
public class AccountBalance {
    public int currencyId;
    private long cnyAmount;
    public List<FrozenAccountBalance> frozenAccountBalances;

    public long getCnyAmount() {
        return cnyAmount;
    }
}
