/*
 * ApiResultError subtype, handled by ApiRequestCallback's ApiResultError branch according to its
 * state.
 */
package com.dradera.mobile.CKtpybx.net.error;

import com.dradera.mobile.CKtpybx.net.base.ResponseBean;

/**
 * 业务错误
 *
 */
public class BusinessError extends ApiResultError {

    public BusinessError(ResponseBean response) {
        super(response);
    }

}
