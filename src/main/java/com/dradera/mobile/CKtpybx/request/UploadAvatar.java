package com.dradera.mobile.CKtpybx.request;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.RequestBean;

/**
 * A new avatar: the image, Base64, under its file name.
 */
public class UploadAvatar extends RequestBean {
    public String filename;
    public String data;

    public UploadAvatar(Context context) {
        super(context);
    }
}
