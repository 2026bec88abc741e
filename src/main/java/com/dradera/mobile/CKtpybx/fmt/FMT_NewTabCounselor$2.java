/*
 * Callback for the user info request, and only onSuccess acts. It parses the data into UserInfoRps
 * and copies AuthMobile into the fragment's authMobile, which decides whether choosing a counselor
 * is allowed.
 */
package com.dradera.mobile.CKtpybx.fmt;

import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.UserInfoRps;
import com.dradera.mobile.core.utils.JsonUtils;

class FMT_NewTabCounselor$2 implements
        ResponseCallback {
    final FMT_NewTabCounselor this$0;

    FMT_NewTabCounselor$2(FMT_NewTabCounselor fragment) {
        this.this$0 = fragment;
    }

    public void onAsyncParse(ResponseBean responseBean) {
    }

    public void onFailed(ResponseBean responseBean) {
    }

    public void onFinished(ResponseBean responseBean) {
    }

    public void onPreExecute(String s) {
    }

    public void onSuccess(ResponseBean responseBean) {
        UserInfoRps userInfoRps = JsonUtils.fromJson(responseBean.getData(), UserInfoRps.class);
        // A failed request or a null parse result leaves authMobile at its previous value.
        if (userInfoRps != null)
            this$0.authMobile = userInfoRps.AuthMobile;
    }
}
