package com.dradera.mobile.share;

import com.dradera.mobile.CKtpybx.R;

/**
 * The texts the share platforms show.
 */
public final class ShareStrings {
    public static final int share_success = R.string.share_success;
}
