/*
 * Runs the requests that the timer tasks post, on this handler's thread, so view calls do not
 * happen on the timer thread. Code 1000 redraws the wheel, 2000 settles it with a FLING action,
 * and 3000 reports the selected item. Other codes are ignored.
 */
package com.dradera.mobile.core.widget.pickerview.lib;

import android.os.Handler;
import android.os.Message;

final class WheelHandler extends Handler {

    final WheelView wheelView;

    WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000: // redraw
                wheelView.invalidate();
                break;
            case 2000: // fling finished, settle on an item
                wheelView.smoothScroll(ActionType.FLING);
                break;
            case 3000: // scrolling finished, report the selection
                wheelView.onItemSelected();
                break;
            default:
                break;
        }
    }

}
