package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * How many red envelopes the user has, by state.
 */
public class RedPackageCountRps implements Serializable {
    public int All;
    public int Unused;
    public int Used;
    public int Expire;
}
