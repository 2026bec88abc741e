package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * One option of a product filter.
 */
public class ProFilterItemOpt implements Serializable {
    public int Id;
    public String Name;
}
