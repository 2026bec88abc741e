package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * The entries of the first page.
 */
public class FirstPageLinksRps implements Serializable {
    public LinkRps riskEvaluation;
    public LinkRps customizedPlan;
    public LinkRps moreInsurance;
}
