package com.dradera.mobile.CKtpybx.bean.insure;

import java.io.Serializable;

/**
 * A submitted payment: the business id to ask its result by, and what the gateway needs to take the rest of it.
 */
public class PayOverBean implements Serializable {
    public String BsId;
    public String GatewayData;
}
