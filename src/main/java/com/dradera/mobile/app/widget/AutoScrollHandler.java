/*
 * Runs the pager's automatic paging loop: each message with what 0 advances one page at the
 * auto-scroll speed, then queues the next message.
 */
package com.dradera.mobile.app.widget;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {

    final AutoScrollViewPager pager;

    AutoScrollHandler(AutoScrollViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // scroll one page with the auto-scroll factor, restore it, then schedule the next step
                pager.scroller.setScrollFactor(pager.autoScrollFactor);
                pager.scrollOnce();
                pager.scroller.setScrollFactor(pager.swipeScrollFactor);
                // Waiting for the interval plus the scroll duration keeps steps from overlapping;
                // for example, an interval of 3000 plus a duration of 600 gives a delay of 3600.
                pager.sendScrollMessage(pager.interval + pager.scroller.getDuration());
                break;
        }
    }

}
