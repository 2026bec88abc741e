package com.dradera.mobile.CKtpybx.net.base;

import com.android.volley.ac;
import com.android.volley.w;

/**用于兼容String请求
 */
 class ErrorListener implements w {
    final ResponseCallback callback;
    final AbsApi api;

     ErrorListener(AbsApi absApi, ResponseCallback remoteCallback) {
        api = absApi;
        callback = remoteCallback;
    }

    /**
     * Only the error message is passed on. State stays unset, so getState() returns 0. onFailed
     * runs before onFinished.
     */
    @Override
    public void a(ac volleyError) {
        ResponseBean resp = new ResponseBean();
        resp.setMsg(volleyError.getMessage());
        callback.onFailed(resp);
        callback.onFinished(resp);
    }
}
