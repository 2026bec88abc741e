package com.dradera.mobile.CKtpybx.response.insDetail;

import java.io.Serializable;

/**
 * The project (a bundle of plans) that an order or policy was bought under.
 */
public class ProjectRps implements Serializable {
    public String Name;
    public String ProjectName;
}
