/*
 * A voucher or gift granted with a payment.
 */
package com.dradera.mobile.CKtpybx.bean;

import java.math.BigDecimal;

public class PaymentGiveInfo {
    public int currencyId;
    public String voucherDesc;
    private String voucherNum;
    private Long insuranceNum;
    private BigDecimal amount = new BigDecimal("0");
    private String remark;
    private long cnyAmount;


    public PaymentGiveInfo() {

    }


    /**
     * Returns the long cnyAmount; the BigDecimal amount field is not read here.
     */
    public long getAmount() {
        return cnyAmount;
    }
}
