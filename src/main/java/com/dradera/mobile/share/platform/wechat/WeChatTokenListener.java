/*
 * Handles the access-token response. A parsed errcode of 0 moves on to the user-info request with
 * the token. Anything else reports failure to the stored callback.
 */
package com.dradera.mobile.share.platform.wechat;

import android.content.Context;

import com.android.volley.Response;
import com.dradera.mobile.share.platform.wechat.model.WeChatAccessToken;

final class WeChatTokenListener implements Response.Listener<String> {

    /**
     * Carries the context from the receiver through to the user-info request.
     */
    final Context context;

    WeChatTokenListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        WeChatAccessToken token = new WeChatAccessToken();
        token.parseJson(response);
        // A missing errcode parses as 0, so a response without one counts as success.
        if ((token != null) && (token.errCode == 0)) {
            // 请求用户信息
            WeChatShare.requestUserInfo(context, token.accessToken);
        } else {
            // 失败
            if (WeChatShare.callback != null) {
                WeChatShare.callback.onFailure("");
            }
        }
    }

}
