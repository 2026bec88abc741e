/*
 * Maps each payment currency and gateway to the integer the server uses and a display name.
 * getNameByValue, isBalancePay and isRenEnvelope all compare raw ints against these values: the
 * account currencies use 1 to 4 and the gateways 11 to 13.
 */
package com.dradera.mobile.CKtpybx.bean.pay;

/**
 * What an order is paid with: the account currencies, and the gateways behind GATEWAY_PAYMENT.
 */
public enum Currency {
    BALANCE(1, "余额"),
    GOLDEN_BEAN(2, "金豆"),
    RED_ENVELOPE(3, "红包"),
    GATEWAY_PAYMENT(4, "在线支付"),
    ALIPAY(11, "支付宝"),
    WEIXIN_PAY(12, "微信支付"),
    UNION_PAY(13, "银联支付");

    private int value;
    private String name;

    Currency(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getVaule() {
        return value;
    }

    /**
     * An unknown value returns null.
     */
    public static String getNameByValue(int value) {
        // Scans values() in declaration order, so 12 returns 微信支付.
        for (Currency currency : Currency.values()) {
            if (currency.value == value) {
                return currency.name;
            }
        }
        return null;
    }

    public static boolean isBalancePay(int value) {
        return value == BALANCE.value;
    }

    public static boolean isRenEnvelope(int value) {
        return value == RED_ENVELOPE.value;
    }
}
