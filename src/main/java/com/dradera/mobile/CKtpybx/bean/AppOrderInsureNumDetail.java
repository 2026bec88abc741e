/*
 * Holds order counts per status tab and maps a tab position to its count.
 */
package com.dradera.mobile.CKtpybx.bean;

import java.io.Serializable;

public class AppOrderInsureNumDetail implements Serializable {
    public int allOrderNum;//全部订单数量
    public int waitPayNum;//待付款保单订单数量
    public int paySuccessNum;//支付成功保单订单数量
    public int guarantingNum;//保险中保单订单数量
    public int unrenewalNum;//待续保保单订单数量

    /**
     * Index 0 to 4 selects the all, waiting-payment, paid, in-cover and awaiting-renewal counts in
     * that order. Any other index, negatives included, returns 0.
     */
    public int getValueByIndex(int index) {
        switch (index) {
            case 0:
                return allOrderNum;
            case 1:
                return waitPayNum;
            case 2:
                return paySuccessNum;
            case 3:
                return guarantingNum;
            case 4:
                return unrenewalNum;
            default:
                return 0;
        }
    }
}
