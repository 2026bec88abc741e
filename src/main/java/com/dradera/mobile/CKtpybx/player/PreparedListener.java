/*
 * Moves the AudioPlayer out of INITIALING once asynchronous preparation finishes, starts playback,
 * then notifies the callback.
 */
package com.dradera.mobile.CKtpybx.player;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayer player;

    PreparedListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Must come before play(), which refuses to start while the state is still INITIALING.
        player.state = AudioPlayer.STATE_INITIALIZED;
        player.play();
        if (player.listener != null) {
            player.listener.onPrepared();
        }
    }
}
