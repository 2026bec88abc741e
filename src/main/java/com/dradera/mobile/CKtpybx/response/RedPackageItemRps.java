package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * A red envelope of the user: worth Price (yuan) on orders from CostLessPrice, its state, where it came from and until when it can be used.
 */
public class RedPackageItemRps implements Serializable {
    public int Id;
    public double Price;
    public double CostLessPrice;
    public int State;
    public String GiveSourceText;
    public String UseScopeStatement;
    public String OrderNum;
    private String PassTime;

    public String getPassTime() {
        return PassTime == null ? "" : PassTime;
    }
}
