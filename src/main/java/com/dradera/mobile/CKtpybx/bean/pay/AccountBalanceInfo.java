/*
 * Finds the user's balance and gold-bean entries by matching each AccountBalance's currencyId to a
 * Currency value, and counts the red envelopes that are not frozen. Either list may be null:
 * lookups then return null and the count is zero.
 */
package com.dradera.mobile.CKtpybx.bean.pay;

import java.util.List;

/**
 * The user's balances and red envelopes for an order.
 */
public class AccountBalanceInfo {
    public List<AccountBalance> accountBalances;
    public List<RedEnvelope> redEnvelopes;

    public AccountBalance geBalanceInfo() {
        return findByCurrency(Currency.BALANCE);
    }

    public AccountBalance getGoldBeanInfo() {
        return findByCurrency(Currency.GOLDEN_BEAN);
    }

    public List<RedEnvelope> getAllRedEnvelope() {
        return redEnvelopes;
    }

    /**
     * Frozen envelopes cannot be used until they are unlocked.
     */
    public int getCanUseRedEnvelopeCount() {
        int count = 0;
        if (redEnvelopes != null) {
            for (RedEnvelope envelope : redEnvelopes) {
                if (!envelope.isFrozen) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Scans in list order and returns the first entry whose currencyId equals the enum's value, so
     * a later entry with the same currency is never reached. Returns null when the list is null or
     * has no match.
     */
    AccountBalance findByCurrency(Currency currency) {
        if (accountBalances != null) {
            for (AccountBalance balance : accountBalances) {
                if (balance.currencyId == currency.getVaule()) {
                    return balance;
                }
            }
        }
        return null;
    }
}
