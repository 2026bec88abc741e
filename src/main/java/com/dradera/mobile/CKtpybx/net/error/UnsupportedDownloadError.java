/*
 * Volley error that ApiRequestCallback maps to a fixed message saying packaged-file downloads
 * aren't supported here, with no retry.
 */
package com.dradera.mobile.CKtpybx.net.error;

import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;

public class UnsupportedDownloadError extends VolleyError {
    public UnsupportedDownloadError() {
        super();
    }

    public UnsupportedDownloadError(NetworkResponse response) {
        super(response);
    }
}
