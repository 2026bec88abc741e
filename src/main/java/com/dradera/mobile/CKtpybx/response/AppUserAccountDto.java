/*
 * Serializable holder of one user's account figures: user id, frozen amount and available balance,
 * all as boxed Longs that may be null.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

public class AppUserAccountDto implements Serializable {

    public Long userId;
    //    冻结金额
    public Long frozenCnyAmount;
    //余额
    public Long cnyAmount;
}
