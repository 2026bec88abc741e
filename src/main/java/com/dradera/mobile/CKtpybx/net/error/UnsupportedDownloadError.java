package com.dradera.mobile.CKtpybx.net.error;

import com.android.volley.ac;
import com.android.volley.m;

/**
 * ApiRequestCallback answers this error with a fixed message and does not retry it.
 */
public class UnsupportedDownloadError extends ac {
    public UnsupportedDownloadError() {
        super();
    }

    public UnsupportedDownloadError(m response) {
        super(response);
    }
}
