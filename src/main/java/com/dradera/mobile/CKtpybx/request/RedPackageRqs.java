package com.dradera.mobile.CKtpybx.request;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.RequestBean;

/**
 * A page of the user's red packages of one state (type) from one source.
 */
public class RedPackageRqs extends RequestBean {
    public int pageIndex = 1;
    public int type;
    public int source;

    public RedPackageRqs(Context context) {
        super(context);
    }
}
