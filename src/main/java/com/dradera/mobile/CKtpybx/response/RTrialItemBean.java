package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * One protected item of a listed plan and its amount.
 */
public class RTrialItemBean implements Serializable {
    public String name;
    public String fullPremium;
    public int proProductId;
    public int proProductPlanId;
}
