package com.dradera.mobile.CKtpybx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.core.utils.FileUtils;

import java.io.ByteArrayOutputStream;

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

    /**
     * A server time as a policy row shows it: "2016-03-08 10:30:00" as "2016-03-08 10:30", and a
     * day's start as the day alone.
     */
    public static String formatDate(String time) {
        if (time == null || time.length() < 16) {
            return time;
        }
        return time.substring(10, 16).equals(" 00:00") ? time.substring(0, 10) : time.substring(0, 16);
    }

    /**
     * The badge of a policy state: 1 unpaid, 2 paid and not yet started, 3 in force, 4 ended.
     */
    public static int getPolicyStateIcon(int policyState) {
        switch (policyState) {
            case 1:
                return R.drawable.ic_policy_state_unpaid;
            case 2:
                return R.drawable.ic_policy_state_paid;
            case 3:
                return R.drawable.ic_policy_state_in_force;
            default:
                return R.drawable.ic_policy_state_ended;
        }
    }

    /**
     * The bitmap encoded as a JPEG when jpeg, else as a PNG.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean jpeg) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * A page of the app's own site, opened with who the app is and the signed-in session.
     */
    public static String buildUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("appType", "2")
                .appendQueryParameter("lt", getLt(context))
                .appendQueryParameter("session", UserManager.getInstance(context).getSession())
                .build().toString();
    }

    public static String formatUrl(Context context, String url) {
        return buildUrl(context, url);
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String getAppMarketId(Context context) {
        return getAppMarket(context);
    }

    /**
     * The trimmed text of a field; empty for a form without that field.
     */
    public static String getText(EditText input) {
        return input == null ? "" : input.getText().toString().trim();
    }

    /**
     * A password's safety level (1 to 3) in words.
     */
    public static String getPwdSafetyLevelText(int level) {
        switch (level) {
            case 3:
                return "强";
            case 2:
                return "中";
            default:
                return "弱";
        }
    }

    /**
     * An account's safety level (1 to 3) in words.
     */
    public static String formatSafeLevel(int level) {
        switch (level) {
            case 3:
                return "高";
            case 2:
                return "中";
            default:
                return "低";
        }
    }
}
