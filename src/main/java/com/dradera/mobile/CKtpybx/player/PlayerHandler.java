/*
 * Runs AudioPlayer's progress loop on the handler's looper thread.
 */
package com.dradera.mobile.CKtpybx.player;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {

    public static final int PROGRESS = 0x4008;
    final AudioPlayer player;

    PlayerHandler(AudioPlayer player) {
        this.player = player;
    }


    @Override
    public void handleMessage(Message msg) {
        if (msg.what == PROGRESS) {
            switch (msg.what) {
                case PROGRESS:
                    long next = player.updateProgress();
                    // Rescheduling on every tick keeps the loop running until stop() or completion
                    // removes all messages.
                    player.scheduleProgress(500);
                    break;
            }
        }
    }
}
