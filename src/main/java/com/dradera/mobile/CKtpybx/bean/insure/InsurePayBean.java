package com.dradera.mobile.CKtpybx.bean.insure;

import java.io.Serializable;

/**
 * An order ready to pay: what it is, its premium (yuan), the gold beans, balance and red envelopes that can pay part of it (and what of them is frozen by other orders), the gifts it earns, and whether the paper policy is posted.
 */
public class InsurePayBean implements Serializable {
    public String OrderNum;
    public String InsureNums;
    public String ProdName;
    public String PlanName;
    public String Insurant;
    public String DeadLineText;
    public String PayWay;
    public double Premium;
    public double FullReductionPrice;
    public int GoldCount;
    public int FrozenGoldBean;
    public double Balance;
    public float FrozenBalance;
    public boolean HasRedEnvelope;
    public int FreeGold;
    public int FreeRedEnvelopePrice;
    public boolean NeedPost;
    public boolean SupportPost;
    public boolean isSelectSendPolicy;
    public String ExpreName;
    public String ExpreTelephone;
    public String ExpreAddress;
}
