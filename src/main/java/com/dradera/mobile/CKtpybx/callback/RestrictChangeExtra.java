package com.dradera.mobile.CKtpybx.callback;

import com.dradera.mobile.CKtpybx.bean.detail.RestrictRule;

/**
 * Told how submitting changed genes went: the rule that came back, or null with the error
 * message.
 */
public interface RestrictChangeExtra {
    void submitRestrict(RestrictRule rule, String errorMessage);
}
