package com.dradera.mobile.statistics;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * An id made from a text: its MD5 in lower-case hex.
 */
class StringEncoder {
    static String encode(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
