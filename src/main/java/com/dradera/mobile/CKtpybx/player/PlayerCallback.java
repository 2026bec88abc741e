/*
 * Receives AudioPlayer events; onUpdate gets position and duration in milliseconds.
 */
package com.dradera.mobile.CKtpybx.player;

public interface PlayerCallback {
    void onCompletion();

    void onError(int what, int extra);

    void onPrepared();

    void onUpdate(int second, int duration);
}
