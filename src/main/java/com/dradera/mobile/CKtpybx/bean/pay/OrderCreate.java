package com.dradera.mobile.CKtpybx.bean.pay;

import java.util.List;

/**
 * An order of the policies in the cart (分): what each part is paid with, and where a paper
 * policy is sent.
 */
public class OrderCreate {
    public User user;
    public List<InsurancePaymentInfo> insurancePaymentInfos;
    public List<PaymentItemInfo> paymentItemInfos;
    public GatewayPaymentItemInfo gatewayPaymentItemInfo;
    public BankWitholdingPaymentItemInfo bankWitholdingPaymentInfo;
    public ShipAddress shipAddress;
    private long totalBuyPrice;
    private long totalDiscount;
    private long totalPayable;
    private long expressFee;

    public void setTotalBuyPrice(long totalBuyPrice) {
        this.totalBuyPrice = totalBuyPrice;
    }

    public void setTotalDiscount(long totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public void setTotalPayable(long totalPayable) {
        this.totalPayable = totalPayable;
    }

    public void setExpressFee(long expressFee) {
        this.expressFee = expressFee;
    }
}
