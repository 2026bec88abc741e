package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.List;

/**
 * A product a policy can be renewed into, its selling points, and on which clients (1 = yes) it
 * can be bought.
 */
public class RenewalProduct implements Serializable {
    public int productId;
    public int planId;
    public String productName;
    public List<String> labelList;
    public Integer isPc;
    public Integer isH5;
    public Integer isIosApp;
    public Integer isAndroidApp;

    public String getProductName() {
        return productName;
    }
}
