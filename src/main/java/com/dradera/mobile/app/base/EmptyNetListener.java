/*
 * ResponseCallback whose five callbacks all do nothing. A request given this listener runs with
 * its start, success, failure, completion and parse events ignored.
 */
package com.dradera.mobile.app.base;

import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;

/**
 * 空实现
 */
 class EmptyNetListener implements ResponseCallback {
     final BaseActivity activity;
     EmptyNetListener(BaseActivity activity) {
         this.activity = activity;
     }

    @Override
    public void onPreExecute(String cmd) {

    }

    @Override
    public void onSuccess(ResponseBean bean) {

    }

    @Override
    public void onFailed(ResponseBean bean) {

    }

    @Override
    public void onFinished(ResponseBean bean) {

    }

    @Override
    public void onAsyncParse(ResponseBean bean) {

    }
}
