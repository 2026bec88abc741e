/*
 * Static entry points for QQ login and for sharing to QQ and Qzone. They share one Tencent
 * instance, context and callback in static fields that the listener classes read. Login always
 * creates a fresh instance, stores the callback and starts the SDK login with loginListener. The
 * activity must forward onActivityResult so the result reaches QqLoginListener, which stores the
 * token through handleLoginResult and then calls fetchUserInfo; the profile then goes through
 * shareListener to the callback. Sharing reuses the instance or creates it lazily, and reports
 * only completion, as a toast, through shareSuccessListener.
 */
package com.dradera.mobile.share.platform.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradera.mobile.share.ShareContent;
import com.dradera.mobile.share.ShareListener;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.json.JSONObject;

public class QqShare {

    /**
     * Profile request object, replaced on every successful fetchUserInfo call.
     */
    private static UserInfo qqShare = null;
    static Tencent tencent;
    /**
     * Overwritten by every public entry point, so listeners use the context of the most recent
     * caller.
     */
    static Context context;
    /**
     * Set only by login; sharing leaves any callback from an earlier login in place.
     */
    static ShareListener callback;
    static IUiListener loginListener = new QqLoginListener();
    static IUiListener shareListener = new QqShareListener();
    private static IUiListener shareSuccessListener = new QqShareSuccessListener();

    public static void fetchUserInfo() {
        // With no instance or no valid session, no request is made and the callback is never told.
        if ((tencent != null) && (tencent.isSessionValid())) {
            qqShare = new UserInfo(context, tencent.getQQToken());
            qqShare.getUserInfo(shareListener);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored; the two accepted ones are always parsed with
        // loginListener.
        if (requestCode == 10101 || requestCode == 10102) {
            Tencent.handleResultData(data, loginListener);
        }
    }

    public static void shareToQq(Context context, ShareContent shareContent) {
        QqShare.context = context;
        if (tencent == null) {
            // Created lazily and then kept, unlike login, which always replaces it.
            tencent = Tencent.createInstance("", context.getApplicationContext());
        }
        Bundle qqParams = new Bundle();

        qqParams.putInt("req_type", 1);
        qqParams.putString("title", shareContent.getTitle());
        qqParams.putString("targetUrl", shareContent.getClickLink());
        qqParams.putString("summary", shareContent.getContent());

        ArrayList<String> pics = new ArrayList<>();
        // Always a one-element list; a null image URL still adds one null element.
        pics.add(shareContent.getImageUrl());
        qqParams.putStringArrayList("imageUrl", pics);
        // The cast requires the passed context to be an Activity, otherwise it throws
        // ClassCastException.
        tencent.shareToQQ((Activity) context, qqParams, shareSuccessListener);
    }

    public static void login(Context context, ShareListener callback) {
        QqShare.context = context;
        QqShare.callback = callback;
        // Always replaced, so each login starts on a new instance rather than one set up by an
        // earlier call.
        tencent = Tencent.createInstance("", context.getApplicationContext());
        tencent.login((Activity) context, "", loginListener);
    }

    /**
     * All three keys are read with getString, so a missing key throws JSONException. The catch
     * absorbs it and leaves the instance unchanged; empty values are likewise not stored.
     */
    static void handleLoginResult(JSONObject values) {
        try {
            String accessToken = values.getString("access_token");
            String expires = values.getString("expires_in");
            String openId = values.getString("openid");
            if ((!TextUtils.isEmpty(accessToken)) && (!TextUtils.isEmpty(expires)) && (!TextUtils.isEmpty(openId))) {
                tencent.setAccessToken(accessToken, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    public static void shareToQzone(Context context, ShareContent shareContent) {
        QqShare.context = context;
        if (tencent == null) {
            tencent = Tencent.createInstance("", context.getApplicationContext());
        }
        Bundle qqParams = new Bundle();
        qqParams.putInt("req_type", 1);
        qqParams.putString("title", shareContent.getTitle());
        qqParams.putString("targetUrl", shareContent.getClickLink());
        qqParams.putString("summary", shareContent.getContent());

        // Remote images are passed as a URL, anything else as a local path
        if (shareContent.getImageUrl() != null && (shareContent.getImageUrl().contains("http:") || shareContent.getImageUrl().contains("https:"))) {
            // Uses contains rather than a prefix check, so a URL with either scheme anywhere in it
            // takes this branch.
            qqParams.putString("imageUrl", shareContent.getImageUrl());
        } else {
            // A null image URL also lands here, stored as a null local path.
            qqParams.putString("imageLocalUrl", shareContent.getImageUrl());
        }
        tencent.shareToQzone((Activity) context, qqParams, shareSuccessListener);
    }

}
