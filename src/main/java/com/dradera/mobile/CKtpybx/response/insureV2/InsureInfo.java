package com.dradera.mobile.CKtpybx.response.insureV2;

import java.io.Serializable;

/**
 * An insurance order just created from the product page: its number and plan, and whether the
 * plan asks health questions before the forms.
 */
public class InsureInfo implements Serializable {
    public String insureNum;
    public int planId;
    public boolean healthHold;

    public boolean hasHealthHold() {
        return healthHold;
    }
}
