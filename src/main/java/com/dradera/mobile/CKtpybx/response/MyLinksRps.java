/*
 * Holds ten LinkRps entries, one per my-info tab item; each carries one link for signed-in users
 * and one for guests.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * The entries of the my-info tab.
 */
public class MyLinksRps implements Serializable {
    public LinkRps userInfo;
    public LinkRps register;
    public LinkRps insureQuery;
    public LinkRps claim;
    public LinkRps myInsure;
    public LinkRps myFavorite;
    public LinkRps myRiskEvaluationReport;
    public LinkRps myContacts;
    public LinkRps myWallet;
    public LinkRps customizedPlan;
}
