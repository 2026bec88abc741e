/*
 * Scrolls the wheel by a fixed pixel distance, one step per timer run. Each step is a tenth of
 * what remains, truncated toward zero, with at least 1 px in the direction of travel. For example,
 * 50 remaining gives 5, and −7 gives −1. Each step posts message 1000 to redraw. When 1 px or less
 * remains, or a non-looping wheel reaches an end, the task cancels the scroll and posts message
 * 3000 to report the selection.
 */
package com.dradera.mobile.core.widget.pickerview.lib;

import java.util.TimerTask;

final class ItemScrollTask extends TimerTask {
    final WheelView wheelView;

    int step;
    int distance;
    int remaining;

    ItemScrollTask(WheelView wheelview, int distance) {
        wheelView = wheelview;
        this.distance = distance;
        // Marks that distance has not yet been copied into remaining; the first run does that.
        remaining = Integer.MAX_VALUE;
        step = 0;
    }

    @Override
    public final void run() {

        if (remaining == Integer.MAX_VALUE) {
            remaining = distance;
        }
        step = (int) ((float) remaining * 0.1F);
        if (step == 0) {
            if (remaining < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }

        if (Math.abs(remaining) <= 1) {
            wheelView.cancelScroll();
            wheelView.handler.sendEmptyMessage(3000);
            return;
        }

        wheelView.totalScrollY += step;
        if (!wheelView.isLoop) {
            float itemHeight = wheelView.itemHeight;
            float top = (float) (-wheelView.initPosition) * itemHeight;
            float bottom = (float) (wheelView.getItemsCount() - 1 - wheelView.initPosition) * itemHeight;
            if (wheelView.totalScrollY <= top || wheelView.totalScrollY >= bottom) {
                // Undoes this step, so the wheel stops just inside the end.
                wheelView.totalScrollY -= step;
                wheelView.cancelScroll();
                wheelView.handler.sendEmptyMessage(3000);
                return;
            }
        }

        wheelView.handler.sendEmptyMessage(1000);
        // This is reduced only after a step that was applied.
        remaining -= step;
    }

}
