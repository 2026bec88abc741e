package com.dradera.mobile.CKtpybx.bean.pay;

/**
 * A policy paid by an order, and whether a paper copy is sent.
 */
public class InsurancePaymentInfo {
    public Long insuranceNum;
    public long premium;
    public boolean needPaper;
}
