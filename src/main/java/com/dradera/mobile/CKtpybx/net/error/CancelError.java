package com.dradera.mobile.CKtpybx.net.error;

import com.android.volley.ac;
import com.android.volley.m;

/**
 * ApiRequestCallback reports this error as a cancelled request and does not retry it.
 */
public class CancelError extends ac {
    public CancelError() {
        super();
    }

    public CancelError(m response) {
        super(response);
    }
}
