package com.dradera.mobile.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.share.platform.qq.QqShare;
import com.dradera.mobile.share.platform.wechat.WeChatShare;

/**
 * The one door to the share platforms: sharing a page to WeChat, QQ, Qzone or Weibo, and signing
 * in with them. A WeChat share tells how it went in a toast.
 */
public class ShareManager {

    public static boolean isShareAppInstalled(Context context) {
        return WeChatShare.isWeChatInstalled(context);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        QqShare.onActivityResult(requestCode, resultCode, data);
    }

    public static void authorizeWechat(Context context, ShareListener listener) {
        WeChatShare.login(context, listener);
    }

    public static void authorize(Context context, ShareListener listener) {
        QqShare.login(context, listener);
    }

    /**
     * Weibo offers no sign-in without its client, which the app does not carry.
     */
    public static void authorizeWeibo(Context context, ShareListener listener) {
        listener.onFailure(context.getString(R.string.weibo_unavailable));
    }

    /**
     * To WeChat Moments when timeline, else to a chat, with the bitmap as its thumbnail.
     */
    public static void shareWithImage(Context context, ShareContent content, boolean timeline, Bitmap thumb) {
        WeChatShare.shareWebPage(context, content, timeline, thumb, new ToastListener(context));
    }

    public static void shareContent(Context context, ShareContent content) {
        QqShare.shareToQq(context, content);
    }

    public static void shareLink(Context context, ShareContent content) {
        QqShare.shareToQzone(context, content);
    }

    /**
     * Weibo's share page in the browser, with the title and link filled in.
     */
    public static void shareWeibo(Context context, ShareContent content, Bitmap image) {
        Uri page = Uri.parse("https://service.weibo.com/share/share.php").buildUpon()
                .appendQueryParameter("title", content.getTitle())
                .appendQueryParameter("url", content.getClickLink())
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static class ToastListener implements ShareListener {
        private final Context context;

        ToastListener(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public void onSuccess(Object result) {
            Toast.makeText(context, ShareStrings.share_success, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(String msg) {
            Toast.makeText(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(String msg) {
            Toast.makeText(context, R.string.share_cancelled, Toast.LENGTH_SHORT).show();
        }
    }
}
