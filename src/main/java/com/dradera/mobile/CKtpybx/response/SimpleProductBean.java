package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.List;

/**
 * A product plan in a list: names, company logo, selling points, its first protected items, sales, praise and prices in fen.
 */
public class SimpleProductBean implements Serializable {
    public int proProductId;
    public int proProductPlanId;
    public String productName;
    public String planName;
    public String companyLogoUrl;
    public List<ProductDisplayTextFeatureBean> features;
    public List<RTrialItemBean> protectTrialItemList;
    public int saleCount;
    public String praise;
    public long price;
    public Long preferentialPrice;
}
