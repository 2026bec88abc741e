/*
 * Callback for the read report sent from HzPushReceiver. Only a failure has an effect: it shows
 * the server's Msg text as a long toast on the context given at construction. Every other stage
 * does nothing.
 */
package com.dradera.mobile.CKtpybx.receiver;

import android.content.Context;
import android.widget.Toast;

import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;

class ToastFailureCallback implements ResponseCallback {

    final HzPushReceiver receiver;
    final Context context;

    ToastFailureCallback(HzPushReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onPreExecute(String url) {

    }

    @Override
    public void onAsyncParse(ResponseBean bean) {

    }

    @Override
    public void onSuccess(ResponseBean bean) {

    }

    @Override
    public void onFailed(ResponseBean bean) {
        Toast.makeText(context, bean.getMsg(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFinished(ResponseBean bean) {

    }
}
