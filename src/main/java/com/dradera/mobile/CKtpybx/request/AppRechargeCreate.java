package com.dradera.mobile.CKtpybx.request;

import java.io.Serializable;

/**
 * Tops up the user's balance by amount (分) through a gateway.
 */
public class AppRechargeCreate implements Serializable {
    public int userId;
    public int gatewayId;
    private Long amount;

    public Long getAmount() {
        return amount;
    }
}
