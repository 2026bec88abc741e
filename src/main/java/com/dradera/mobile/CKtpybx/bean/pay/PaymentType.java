package com.dradera.mobile.CKtpybx.bean.pay;

/**
 * How the rest of an order, after balance, gold beans and red envelope, is paid.
 */
public enum PaymentType {
    GATEWAY(1, "网关支付"),
    BANK_WITHHOLDING(2, "银行代扣");

    private int value;
    private String name;

    PaymentType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public static boolean isToGatewayPay(int paymentType) {
        return paymentType == GATEWAY.value;
    }
}
