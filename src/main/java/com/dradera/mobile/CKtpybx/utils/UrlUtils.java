package com.dradera.mobile.CKtpybx.utils;

import android.content.Context;

import com.dradera.mobile.core.utils.FileUtils;

/**
 * What requests and pages say about the app and the signed-in user.
 */
public class UrlUtils {

    /**
     * The login type (lt) every request carries, as UserManager keeps it.
     */
    public static String getLt(Context context) {
        return String.valueOf(UserManager.getInstance(context).getLoginType());
    }

    public static String getAppMarket(Context context) {
        return FileUtils.getAppMarket(context);
    }
}
