package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * A selling point shown on a listed plan.
 */
public class ProductDisplayTextFeatureBean implements Serializable {
    public String content;
}
