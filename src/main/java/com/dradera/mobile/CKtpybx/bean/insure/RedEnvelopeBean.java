package com.dradera.mobile.CKtpybx.bean.insure;

import java.io.Serializable;

/**
 * A red envelope usable on an order: worth Price (yuan) from CostLessPrice, until PassTime; State 5 is frozen by the unpaid order OrderNum.
 */
public class RedEnvelopeBean implements Serializable {
    public int RedEnvelopeId;
    public double Price;
    public double CostLessPrice;
    public long PassTime;
    public int State;
    public String OrderNum;
}
