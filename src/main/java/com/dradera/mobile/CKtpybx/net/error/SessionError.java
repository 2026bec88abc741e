/*
 * Another ApiResultError subtype, handled like any ApiResultError according to its state.
 */
package com.dradera.mobile.CKtpybx.net.error;

import com.dradera.mobile.CKtpybx.net.base.ResponseBean;

/**
 * Session错误
 *
 */
public class SessionError extends ApiResultError {

    public SessionError(ResponseBean response) {
        super(response);
    }

}
