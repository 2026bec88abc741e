/*
 * Lists order payment states by code, 1 to 5 plus 10 for removed, each with a display name.
 */
package com.dradera.mobile.CKtpybx.bean;

/**
 * <p>
 * title:OrderStatus
 * </p>
 * <p>
 * Description: 句对接口订单应该出单状态取值如下
 * </p>
 */
public enum OrderStatus {
    NO_PAYMENT_YET(1, "待支付"),
    PAYMENT_IN_PROGRESS(2, "付款中"),
    FAILED_TO_PAY(3, "支付失败"),
    PAID(4, "已支付"),
    CANCELLED(5, "已取消"),
    REMOVED(10, "已删除");

    private int value;
    private String name;

    OrderStatus(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Scans values() in order; codes 6 to 9, and any other unlisted value, return null.
     */
    public static String getNameByValue(int value) {
        String name = null;
        for (OrderStatus orderStatus : OrderStatus.values()) {
            if (orderStatus.value == value) {
                name = orderStatus.name;
                break;
            }
        }
        return name;
    }
}
