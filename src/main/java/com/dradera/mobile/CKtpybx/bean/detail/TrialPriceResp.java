package com.dradera.mobile.CKtpybx.bean.detail;

import java.io.Serializable;

/**
 * A plan's trial price for the chosen genes (分), and the gold beans an order earns.
 */
public class TrialPriceResp implements Serializable {
    public long vipPrice;
    public long originalPrice;
    public String noticeMsg;
    private Integer goldenBean;

    public int getGoldenBean() {
        return goldenBean == null ? 0 : goldenBean;
    }
}
