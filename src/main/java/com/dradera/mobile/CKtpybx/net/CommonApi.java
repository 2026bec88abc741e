package com.dradera.mobile.CKtpybx.net;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.AbsApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;

/**
 * The app's own version on the server.
 */
public class CommonApi extends AbsApi {

    public CommonApi(Context context) {
        super(context);
    }

    /**
     * The newest version, for the upgrade prompt at start.
     */
    public void checkUpgrade(ResponseCallback callback) {
        requestWithParams(callback, "api/app/version", params("appType", 1));
    }

    public void getVersion(ResponseCallback callback) {
        checkUpgrade(callback);
    }
}
