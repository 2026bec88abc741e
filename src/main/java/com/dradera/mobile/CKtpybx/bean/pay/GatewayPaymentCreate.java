/*
 * Holds a gateway payment request for an order that already exists: the order number, payment type
 * and gateway id, the user, and three totals in 分. The totals are private fields reached only
 * through their getters and setters.
 */
package com.dradera.mobile.CKtpybx.bean.pay;

/**
 * Pays the rest of an order (分) through the chosen gateway.
 */
public class GatewayPaymentCreate {
    public String orderNum;
    public int paymentType;
    public int gatewayId;
    public User user;
    private long totalBuyPrice;
    private long totalDiscount;
    private long totalPayable;

    public long getTotalBuyPrice() {
        return totalBuyPrice;
    }

    public long getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalBuyPrice(long totalBuyPrice) {
        this.totalBuyPrice = totalBuyPrice;
    }

    public void setTotalDiscount(long totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public long getTotalPayable() {
        return totalPayable;
    }

    public void setTotalPayable(long totalPayable) {
        this.totalPayable = totalPayable;
    }
}
