/*
 * Handles the messages posted by the auto-scroll task: each message moves the
 * AutoScrollTextSwitcher to its next view and sets that view's text from the message object.
 */
package com.dradera.mobile.app.widget;

import android.os.Handler;
import android.os.Message;

class SwitcherMessageCallback implements Handler.Callback {

    final AutoScrollTextSwitcher switcher;

    SwitcherMessageCallback(AutoScrollTextSwitcher autoScrollTextSwitcher) {
        this.switcher = autoScrollTextSwitcher;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switcher.showNext();
        switcher.setCurrentText(msg.obj.toString());
        // Returning false lets the Handler's own handleMessage run afterwards as well.
        return false;
    }
}
