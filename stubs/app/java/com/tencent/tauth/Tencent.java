/*
 * Stand-in for the Tencent QQ SDK (a sign-in and share service, not rebuilt). There is no QQ
 * client here: signing in hands back a session for one stand-in QQ user at once, and a share is
 * reported as done, through the listeners the app gives.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /**
     * The stand-in QQ user that signing in hands back.
     */
    static final String OPEN_ID = "QQSTANDIN0001";
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        try {
            JSONObject values = new JSONObject();
            values.put("access_token", "qq-token-" + System.currentTimeMillis());
            values.put("expires_in", "7776000");
            values.put("openid", OPEN_ID);
            listener.onComplete(values);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }

    /**
     * Results come straight back to the listeners, so none arrives through an activity result.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return token.getOpenId() != null && token.accessToken != null;
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onComplete(new JSONObject());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onComplete(new JSONObject());
    }
}
