/*
 * Error side of getStringAsync: copies the Volley error's message into a new ResponseBean, then
 * calls onFailed and onFinished. There is no retry or address switching.
 */
package com.dradera.mobile.CKtpybx.net.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**用于兼容String请求
 */
 class ErrorListener implements Response.ErrorListener {
    final ResponseCallback callback;
    final AbsApi api;

     ErrorListener(AbsApi absApi, ResponseCallback remoteCallback) {
        api = absApi;
        callback = remoteCallback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseBean resp = new ResponseBean();
        resp.setMsg(volleyError.getMessage());
        callback.onFailed(resp);
        callback.onFinished(resp);
    }
}
