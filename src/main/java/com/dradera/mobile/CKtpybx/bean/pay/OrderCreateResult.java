/*
 * Server reply to creating an order: success or an error message, plus order number and payment
 * type.
 */
package com.dradera.mobile.CKtpybx.bean.pay;

public class OrderCreateResult {
    private boolean success;
    private String errorMsg;
    public String orderNum;
    public int paymentType;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
