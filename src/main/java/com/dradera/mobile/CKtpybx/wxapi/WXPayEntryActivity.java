package com.dradera.mobile.CKtpybx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradera.mobile.CKtpybx.bean.WeixinPayBean;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Where the WeChat client answers a payment: its code (0 when paid) goes to the screen that is
 * waiting for it.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WeixinPayBean.appid).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        sendBroadcast(new Intent("com.dradera.pay.action_result").setPackage(getPackageName())
                .putExtra("code", resp.errCode));
    }
}
