/*
 * Stand-in for the WeChat SDK (a sign-in, share and payment service, not rebuilt). It plays the
 * WeChat client: a sign-in is granted with a fresh one-time code, a share is reported sent, and a
 * payment always comes back unpaid (cancelled). As the real client does, it hands each answer to
 * the app's entry screen (<package>.wxapi.WXEntryActivity, or WXPayEntryActivity for payments),
 * which reads it back through handleIntent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public final class WXAPIFactory {

    private static final String KIND = "_wxapi_stand_in_kind";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * This stub ignores appId and checkSignature. The real SDK uses checkSignature to verify the
     * signature of the installed WeChat client.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // This stub always returns true, whereas the real SDK reports whether the WeChat
                // client is installed on the device.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent answer = new Intent();
                String entry = ".wxapi.WXEntryActivity";
                answer.putExtra("_wxapi_transaction", req.transaction);
                if (req instanceof SendAuth.Req) {
                    answer.putExtra(KIND, "auth");
                    answer.putExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_OK);
                    answer.putExtra("_wxapi_code", UUID.randomUUID().toString().replace("-", ""));
                    answer.putExtra("_wxapi_state", ((SendAuth.Req) req).state);
                } else if (req instanceof SendMessageToWX.Req) {
                    answer.putExtra(KIND, "share");
                    answer.putExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_OK);
                } else if (req instanceof PayReq) {
                    entry = ".wxapi.WXPayEntryActivity";
                    answer.putExtra(KIND, "pay");
                    answer.putExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
                    answer.putExtra("_wxapi_prepay_id", ((PayReq) req).prepayId);
                } else {
                    return false;
                }
                answer.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + entry));
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                String kind = intent == null ? null : intent.getStringExtra(KIND);
                BaseResp resp;
                if ("auth".equals(kind)) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra("_wxapi_code");
                    auth.state = intent.getStringExtra("_wxapi_state");
                    resp = auth;
                } else if ("share".equals(kind)) {
                    resp = new SendMessageToWX.Resp();
                } else if ("pay".equals(kind)) {
                    PayResp pay = new PayResp();
                    pay.prepayId = intent.getStringExtra("_wxapi_prepay_id");
                    resp = pay;
                } else {
                    return false;
                }
                resp.errCode = intent.getIntExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_COMM);
                resp.transaction = intent.getStringExtra("_wxapi_transaction");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
