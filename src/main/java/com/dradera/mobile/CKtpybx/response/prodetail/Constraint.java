package com.dradera.mobile.CKtpybx.response.prodetail;

import java.io.Serializable;

/**
 * An option (item) and the options of other items it may be combined with, comma-separated.
 */
public class Constraint implements Serializable {
    public String item;
    public String constraintItem;
}
