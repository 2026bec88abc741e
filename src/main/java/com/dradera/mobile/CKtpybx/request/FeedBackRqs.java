/*
 * A request body holding a user's suggestion and contact, plus the app version, OS version, phone
 * model and IP.
 */
package com.dradera.mobile.CKtpybx.request;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.RequestBean;

public class FeedBackRqs extends RequestBean {
    public String suggest;
    public String contact;
    public String appVersion;
    public String osVersion;
    public String phoneModel;
    public String ip;

    public FeedBackRqs(Context context) {
        super(context);
    }
}
