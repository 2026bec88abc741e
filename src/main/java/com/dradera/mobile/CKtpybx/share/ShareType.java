package com.dradera.mobile.CKtpybx.share;

/**
 * Where a share goes.
 */
public enum ShareType {
    QQ_FRIEND,
    QQ_QZONE,
    WX_FRIEND,
    WX_FRIEND_CIRCLE,
    SINA
}
