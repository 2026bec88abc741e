package com.dradera.mobile.CKtpybx.response;

import com.dradera.mobile.CKtpybx.bean.pay.RedEnvelope;

import java.io.Serializable;

/**
 * The answer to activating a red envelope: the activated envelope, or why it failed.
 */
public class RedEnvelopeActivateResult implements Serializable {
    public boolean success;
    public String errorInfo;
    public RedEnvelope redEnvelope;
}
