/*
 * Volley error that carries a ResponseBean. ApiRequestCallback reads it with getBean; the no-arg
 * form leaves it null.
 */
package com.dradera.mobile.CKtpybx.net.error;

import com.android.volley.VolleyError;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;

/**
 * Api执行结果错误
 *
 */
public class ApiResultError extends VolleyError {
    private ResponseBean response;

    public ApiResultError() {
        super();
    }

    public ApiResultError(ResponseBean response) {
        this.response = response;
    }

    public ResponseBean getBean() {
        return response;
    }
}
