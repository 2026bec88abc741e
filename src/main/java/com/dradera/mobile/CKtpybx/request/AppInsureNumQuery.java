package com.dradera.mobile.CKtpybx.request;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.RequestBean;

/**
 * Counts the user's orders and policies of each kind, optionally of one insured person.
 */
public class AppInsureNumQuery extends RequestBean {
    public static final byte KEY_TYPE_INSUREDPERSONNAME = 1;

    public long userId;
    public Byte keyType;
    public String keyWord;

    public AppInsureNumQuery(Context context) {
        super(context);
    }
}
