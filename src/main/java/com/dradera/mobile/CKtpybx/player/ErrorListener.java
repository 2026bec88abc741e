/*
 * Marks the AudioPlayer stopped on a MediaPlayer error and forwards both error codes to the
 * callback.
 */
package com.dradera.mobile.CKtpybx.player;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayer player;

    ErrorListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.state = AudioPlayer.STATE_STOPPED;
        if (player.listener != null) {
            player.listener.onError(what, extra);
        }
        // Returning true reports the error as handled, so MediaPlayer does not follow it with a
        // completion callback.
        return true;
    }
}
