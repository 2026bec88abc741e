/*
 * The click handler for the voice button. Each click asks the dialog to load, pause or resume
 * playback.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class VoicePlayClickListener implements View.OnClickListener {
    final BindCounselorDialog dialog;

    VoicePlayClickListener(BindCounselorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.toggleVoicePlay();
    }
}
