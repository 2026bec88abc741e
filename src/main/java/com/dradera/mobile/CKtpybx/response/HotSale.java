package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * A best-selling plan on the product tab.
 */
public class HotSale implements Serializable {
    public String Title;
    public String Subtitle;
    public String ImageLink;
    public String ProductPrice;
    public int ProductId;
    public int ProductPlanId;
}
