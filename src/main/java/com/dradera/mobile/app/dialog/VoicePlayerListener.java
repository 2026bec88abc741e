/*
 * Player callbacks that keep the counselor dialog's voice button in step with playback. An error
 * resets the button, and preparation marks it playing. On completion the button shows full
 * progress and is then reset for the next play.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.player.PlayerCallback;

class VoicePlayerListener implements PlayerCallback { // 语音播放
    final BindCounselorDialog dialog;

    VoicePlayerListener(BindCounselorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(int id, int errStatus) {
        dialog.voicePlayButton.reset();
    }

    @Override
    public void onPrepared() {
        dialog.voicePlayButton.setPlaying(true);
    }

    @Override
    public void onUpdate(int id, int progress) {
        dialog.voicePlayButton.setProgress((int) (id * 1.f / progress * 100));
    }

    @Override
    public void onCompletion() {

        dialog.voicePlayButton.setProgress(100);
        dialog.voicePlayButton.reset();
    }
}
