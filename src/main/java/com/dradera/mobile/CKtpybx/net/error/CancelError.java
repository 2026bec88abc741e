/*
 * Volley error that ApiRequestCallback reports as a cancelled request, without retrying.
 */
package com.dradera.mobile.CKtpybx.net.error;

import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;

public class CancelError extends VolleyError {
    public CancelError() {
        super();
    }

    public CancelError(NetworkResponse response) {
        super(response);
    }
}
