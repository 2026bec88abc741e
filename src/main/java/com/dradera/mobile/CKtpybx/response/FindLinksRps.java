/*
 * Holds five LinkRps entries, each naming the page that one find-tab item opens.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * The entries of the find tab.
 */
public class FindLinksRps implements Serializable {
    public LinkRps onlineService;
    public LinkRps riskEvaluation;
    public LinkRps customizedPlan;
    public LinkRps moreInsurance;
    public LinkRps aboutUs;
}
