package com.dradera.mobile.CKtpybx.request;

import java.io.Serializable;

/**
 * The sales ranking list, as the product list is opened for it.
 */
public class SaleRankProListRqs implements Serializable {
    public String Title;
}
