/*
 * Timer task that picks the next text for an AutoScrollTextSwitcher and posts it to the switcher's
 * handler, so the view change runs on that handler's thread and not on the timer thread.
 */
package com.dradera.mobile.app.widget;

import android.os.Message;
import android.widget.TextView;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {

    final AutoScrollTextSwitcher switcher;

    AutoScrollTask(AutoScrollTextSwitcher switcher)
    {
        this.switcher = switcher;
    }

    @Override
    public void run() {
        TextView currentView = (TextView) switcher.getCurrentView();
        if (currentView != null && switcher.texts != null) {
            // The index cycles through the list using the counter modulo the list size; with 3
            // texts, a counter of 4 gives index 1.
            switcher.index = switcher.counter % switcher.texts.size();
            Message msg = Message.obtain();
            msg.obj = switcher.texts.get(switcher.index).toString();
            switcher.handler.sendMessage(msg);
        }
        // The counter advances on every tick, including ticks that post nothing.
        switcher.counter++;
    }
}
