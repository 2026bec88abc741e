package com.dradera.mobile.CKtpybx.bean.insure;

import java.io.Serializable;

/**
 * A paid order as the success screen shows it.
 */
public class PaySuccessBean implements Serializable {
    public String OrderNum;
    public double PayAmount;
}
