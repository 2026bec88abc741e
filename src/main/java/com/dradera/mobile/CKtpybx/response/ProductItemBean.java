package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * A product plan in the collect and footprint lists.
 */
public class ProductItemBean implements Serializable {
    public int productId;
    public int planId;
    public String productName;
    public String planName;
    public String companyLogoUrl;
    public long preferentialPrice; // 分
    public int status;
    public int isAndroidApp;
    public String toastMsg;
}
