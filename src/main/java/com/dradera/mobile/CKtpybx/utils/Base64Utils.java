package com.dradera.mobile.CKtpybx.utils;

import android.util.Base64;

/**
 * Base64 as the server sends images (a verify code) and takes uploads (a head picture).
 */
public class Base64Utils {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
