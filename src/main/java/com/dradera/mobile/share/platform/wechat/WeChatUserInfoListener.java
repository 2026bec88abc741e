/*
 * Last step of WeChat login: parses the profile response and gives it to the callback when errcode
 * is 0, otherwise reports failure.
 */
package com.dradera.mobile.share.platform.wechat;

import com.android.volley.Response;
import com.dradera.mobile.share.platform.wechat.model.WeChatUserInfo;

final class WeChatUserInfoListener implements Response.Listener<String> {

    @Override
    public void onResponse(String response) {
        WeChatUserInfo userInfo = new WeChatUserInfo();
        userInfo.parseJson(response);
        // An absent errcode reads as 0, so a profile without one is delivered as success.
        if ((userInfo != null) && (userInfo.errCode == 0)) {
            // 成功
            if (WeChatShare.callback != null) {
                WeChatShare.callback.onSuccess(userInfo);
            }
        } else {
            // 失败
            if (WeChatShare.callback != null) {
                WeChatShare.callback.onFailure("");
            }
        }
    }

}
