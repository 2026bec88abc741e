/*
 * Hands the intent WeChat launched it with to the API from WeChatShare, then closes. The SDK calls
 * onResp with the answer, which is copied into a WeChatResult and sent out as a local broadcast.
 */
package com.dradera.mobile.CKtpybx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.dradera.mobile.share.platform.wechat.WeChatShare;
import com.dradera.mobile.share.platform.wechat.model.WeChatResult;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Where the WeChat client answers a share or a sign-in: the answer goes on, as a WeChatResult,
 * to the receiver WeChatShare registered.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShare.createApi(this).handleIntent(getIntent(), this);
        // The activity closes without showing anything once the intent is handled.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatResult result = new WeChatResult();
        result.errCode = resp.errCode;
        if (resp instanceof SendAuth.Resp) {
            // Only a sign-in answer carries a code; share answers leave it unset.
            result.code = ((SendAuth.Resp) resp).code;
        }
        // This is a local broadcast, so only receivers registered with LocalBroadcastManager in
        // this process for this action get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("action_result_wx_share_or_login").putExtra("wx_intent_data", result));
    }
}
