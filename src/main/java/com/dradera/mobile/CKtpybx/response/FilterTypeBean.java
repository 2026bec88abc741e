package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * An insurance type a product list can be filtered by.
 */
public class FilterTypeBean implements Serializable {
    public int Id;
    public String Name;
}
