package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * Where red envelopes can come from, to filter them by.
 */
public class RedPackageSoucre implements Serializable {
    public String Id;
    public String Name;
}
