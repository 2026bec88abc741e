package com.dradera.mobile.CKtpybx.utils;

/**
 * Told when a picture code has finished rolling to its new value.
 */
public interface SwapOverListener {
    void swapOver();
}
