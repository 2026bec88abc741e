package com.dradera.mobile.CKtpybx.response.insDetail;

/**
 * The project (a bundle of plans) that an order or policy was bought under.
 */
public class ProjectRps {
    public String Name;
    public String ProjectName;
}
