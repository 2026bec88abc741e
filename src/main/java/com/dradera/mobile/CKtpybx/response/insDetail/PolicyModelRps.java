package com.dradera.mobile.CKtpybx.response.insDetail;

import java.io.Serializable;

/**
 * A policy of an order: its product and plan, company logo, whether its product page may be opened, and where its electronic policy is downloaded.
 */
public class PolicyModelRps implements Serializable {
    public int ProductId;
    public int PlanId;
    public String ProductName;
    public String PlanName;
    public String CompanyLogo;
    public boolean CanVisitDetail;
    public boolean IsCanDownloadPolicy;
    public String PolicyDownloadUrl;
}
