package com.dradera.mobile.CKtpybx.request;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.RequestBean;

/**
 * A page of one of the user's lists (contacts, collects, footprints).
 */
public class CommonListRqs extends RequestBean {
    public int userId;
    public PageInfo page;

    public CommonListRqs(Context context) {
        super(context);
    }
}
