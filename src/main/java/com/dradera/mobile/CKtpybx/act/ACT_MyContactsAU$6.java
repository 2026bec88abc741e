/*
 * Fetches province and city data and hands the parsed list to initProvinceCityData. The progress
 * shown in onPreExecute closes in onFinished, and a failure only toasts the server message.
 */
package com.dradera.mobile.CKtpybx.act;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.PCItemRps;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.List;

/**
 * [查询]省、市
 */
class ACT_MyContactsAU$6 implements ResponseCallback {
    final ACT_MyContactsAU this$0;

    ACT_MyContactsAU$6(ACT_MyContactsAU act_MyContactsAU) {
        this.this$0 = act_MyContactsAU;
    }

    @Override
    public void onAsyncParse(ResponseBean responseBean) {
    }

    @Override
    public void onFailed(ResponseBean responseBean) {
        this.this$0.showToast(responseBean.getMsg());
    }

    @Override
    public void onFinished(ResponseBean responseBean) {
        this.this$0.toCloseProgressMsg();
    }

    @Override
    public void onPreExecute(String str) {
        this.this$0.toShowProgressMsg();
    }

    @Override
    public void onSuccess(ResponseBean responseBean) {
        // The reply data is parsed as an array of PCItemRps; a null or empty result is ignored, so
        // earlier province data stays.
        List list = JsonUtils.fromJson(responseBean.getData(), new TypeToken<List<PCItemRps>>() {
        });
        if (list != null && list.size() > 0) {
            this.this$0.initProvinceCityData(list);
        }
    }
}
