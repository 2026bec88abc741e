package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * An insurance company to browse products by.
 */
public class InsuranceCompanyRps implements Serializable {
    public int id;
    public String simpleName;
    public String logo;
    public String text;
}
