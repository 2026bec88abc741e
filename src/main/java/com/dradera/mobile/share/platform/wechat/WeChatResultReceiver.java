/*
 * Receives the local broadcast carrying a WeChat result and routes it. A successful result with a
 * code starts the token request, and a successful result without one goes straight to the
 * callback. Cancel and denial go to onCancel and onFailure with the result serialized as JSON. A
 * missing result, or any other error code, reaches no callback. The receiver unregisters itself
 * after every broadcast, so each share or login must register it again.
 */
package com.dradera.mobile.share.platform.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.share.platform.wechat.model.WeChatResult;
import com.tencent.mm.sdk.modelbase.BaseResp;

final class WeChatResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without this extra yields null and skips straight to unregistering.
        WeChatResult result = (WeChatResult) intent.getSerializableExtra("wx_intent_data");
        if (result != null) {
            // Serialized once up front and reused by whichever callback fires.
            String json = JsonUtils.toJson(result);
            // Error codes other than these three fall through with no callback.
            switch (result.errCode) {
                case BaseResp.ErrCode.ERR_OK: {
                    // A non-empty code is treated as a login result and continues through the
                    // token and user-info requests.
                    if (!TextUtils.isEmpty(result.code)) {
                        // 根据code，请求获取accessToken
                        WeChatShare.requestAccessToken(context.getApplicationContext(), result.code);
                    } else {
                        // 分享调用成功
                        if (WeChatShare.callback != null) {
                            WeChatShare.callback.onSuccess(json);
                        }
                    }
                    break;
                }
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    // 用户取消
                    if (WeChatShare.callback != null) {
                        WeChatShare.callback.onCancel(json);
                    }
                    break;
                }
                case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                    // 分享拒绝
                    if (WeChatShare.callback != null) {
                        WeChatShare.callback.onFailure(json);
                    }
                    break;
                }
            }
        }

        // 注销广播
        LocalBroadcastManager.getInstance(context.getApplicationContext()).
                unregisterReceiver(WeChatShare.resultReceiver);
    }

}
