/*
 * Success side of getStringAsync: puts the raw response text in data and leaves the state unset,
 * so getState gives 0, then calls onSuccess and onFinished.
 */
package com.dradera.mobile.CKtpybx.net.base;

import com.android.volley.Response;

 class SuccessListener implements Response.Listener<String> {
    final ResponseCallback callback;
    final AbsApi api;

     SuccessListener(AbsApi absApi, ResponseCallback remoteCallback) {
        api = absApi;
        callback = remoteCallback;
    }

    @Override
    public void onResponse(String s) {
        ResponseBean resp = new ResponseBean();
        resp.setData(s);

        callback.onSuccess(resp);
        callback.onFinished(resp);
    }
}
