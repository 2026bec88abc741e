/*
 * Reports a failed access-token request to the stored WeChat callback with an empty message.
 */
package com.dradera.mobile.share.platform.wechat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class WeChatTokenErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        if (WeChatShare.callback != null) {
            WeChatShare.callback.onFailure("");
        }
    }

}
