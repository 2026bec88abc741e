package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.List;

/**
 * Whether a policy can be renewed: into the same product, or, when that is gone, into a product that replaces it; the buttons its order shows, and the message of the counselor to ask.
 */
public class InsureRenewal implements Serializable {
    public boolean canRenewal;
    public RenewalProduct renewalProduct;
    public RenewalProduct replaceProduct;
    public List<String> showButtons;
    public String notifyMessage;
    public Integer isPc;
    public Integer isH5;
    public Integer isIosApp;

    public boolean isCanRenewal() {
        return canRenewal && renewalProduct != null;
    }

    /**
     * Not renewable as it is, but another product takes its place.
     */
    public boolean toReplaceProduce() {
        return !canRenewal && replaceProduct != null;
    }
}
