package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * The wallet of the user: balance (yuan), gold beans and unused red envelopes.
 */
public class UserMoneyRps implements Serializable {
    public double Balance;
    public String UsableGold;
    public String FreezeGold;
    public String TotalGold;
    public String UnusedRedEnvelopeCount;
}
