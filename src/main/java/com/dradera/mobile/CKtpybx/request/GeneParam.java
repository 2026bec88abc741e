package com.dradera.mobile.CKtpybx.request;

import java.io.Serializable;

/**
 * A gene's key and the value chosen for it, as the rule and insure requests send it.
 */
public class GeneParam implements Serializable {
    public String key;
    public String value;
    public Integer protectItemId;
}
