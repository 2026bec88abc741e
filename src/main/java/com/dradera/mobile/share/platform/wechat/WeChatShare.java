/*
 * Starts WeChat web-page shares and login, and runs the follow-up HTTP requests that turn a login
 * code into a user profile. Each share or login stores the caller's callback in a static field and
 * registers the shared result receiver before sending its request through the WeChat SDK. The
 * receiver either reports directly or calls requestAccessToken. Its listener calls
 * requestUserInfo, whose listener delivers a WeChatUserInfo. Only one callback is held at a time,
 * so a newer call replaces the one an earlier pending call would report to.
 */
package com.dradera.mobile.share.platform.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import com.dradera.mobile.CKtpybx.net.base.ApiUrlHelper;
import com.dradera.mobile.share.ShareContent;
import com.dradera.mobile.share.ShareListener;
import com.dradera.mobile.share.request.StringRequests;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeChatShare {

    /**
     * Format arguments are access token then open id; requestUserInfo passes the token as the
     * first.
     */
    public static String userInfoUrl = ApiUrlHelper.backendUrl("sns/userinfo?access_token=%s&openid=%s&lang=zh_CN", "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN");
    /**
     * Three placeholders in order: app id, secret, code; requestAccessToken supplies the code as
     * the third.
     */
    public static String accessTokenUrl = ApiUrlHelper.backendUrl("sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code");
    static ShareListener callback;
    /**
     * One shared instance, registered by each share or login and unregistered by itself after each
     * broadcast.
     */
    static BroadcastReceiver resultReceiver = new WeChatResultReceiver();

    public static IWXAPI createApi(Context context) {
        // Builds a new API object on every call rather than caching one.
        return WXAPIFactory.createWXAPI(context, "");
    }

    public static void shareWebPage(Context context, ShareContent shareContent, boolean isTimeline, Bitmap thumb, ShareListener callback) {
        WeChatShare.callback = callback;
        // Registered before sendReq so the result broadcast has a receiver waiting.
        registerResultReceiver(context);
        IWXAPI api = createApi(context);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContent.getClickLink();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getContent();
        if (thumb != null) {
            // Without a thumbnail, the message is sent with no thumb data.
            msg.thumbData = toThumbBytes(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = isTimeline ? 1 : 0;
        api.sendReq(req);
    }

    public static void login(Context context, ShareListener callback) {
        WeChatShare.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The caller's simple class name plus "_state", e.g. MainActivity gives
        // "MainActivity_state"; nothing shown checks it on return.
        req.state = context.getClass().getSimpleName() + "_state";
        IWXAPI api = createApi(context);
        // Registered after the API is created but still before sendReq.
        registerResultReceiver(context);
        api.sendReq(req);
    }

    public static byte[] toThumbBytes(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so 100 does not change the output size.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] ret = output.toByteArray();
        // The bytes were already copied out, and closing a ByteArrayOutputStream has no effect on
        // them.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean isWeChatInstalled(Context context) {
        return createApi(context).isWXAppInstalled();
    }

    private static void registerResultReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_result_wx_share_or_login");
        // Uses the given context here while the receiver unregisters through the application
        // context; LocalBroadcastManager maps both to the same instance.
        LocalBroadcastManager.getInstance(context).registerReceiver(resultReceiver, intentFilter);
    }

    static void requestAccessToken(Context context, String code) {
        // A response goes to WeChatTokenListener, which continues to requestUserInfo; a network
        // error goes to WeChatTokenErrorListener.
        StringRequests.requestString(context,
                String.format(accessTokenUrl, "", "", code),
                new WeChatTokenListener(context),
                new WeChatTokenErrorListener());
    }

    static void requestUserInfo(Context context, String accessToken) {
        // The response goes to WeChatUserInfoListener, which hands the parsed profile to the
        // callback.
        StringRequests.requestString(context,
                String.format(userInfoUrl, accessToken, ""),
                new WeChatUserInfoListener(),
                new WeChatUserInfoErrorListener());
    }

}
