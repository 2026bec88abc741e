package com.dradera.mobile.CKtpybx.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * A page of the app's own site for a user who is not signed in: it carries the token the page
 * signs in with.
 */
public class UrlUtils2 {

    public static String buildUrl(Context context, String token, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(token) || !url.startsWith("http")) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("token", token).build().toString();
    }
}
