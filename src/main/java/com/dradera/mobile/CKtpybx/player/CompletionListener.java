/*
 * Marks the shared AudioPlayer as completed when the MediaPlayer reaches the end of its source,
 * tells the callback, and clears the handler's messages so the progress loop stops.
 */
package com.dradera.mobile.CKtpybx.player;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer player;

    CompletionListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.state = AudioPlayer.STATE_COMPLETION;
        player.playState = AudioPlayer.PLAY_STATE_IDLE;
        if (player.listener != null) {
            player.listener.onCompletion();
        }
        player.handler.removeCallbacksAndMessages(null);
    }
}
