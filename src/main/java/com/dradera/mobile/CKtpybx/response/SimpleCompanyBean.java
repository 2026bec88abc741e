package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * An insurance company as a product list shows it.
 */
public class SimpleCompanyBean implements Serializable {
    public int companyId;
    public String simpleName;
    public String cnName;
    public String mobileLogoUrl;
    public String contactTel;
    public String introduce;
}
