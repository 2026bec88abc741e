/*
 * Animates a fling on the wheel, one step per timer run. The first run takes the fling velocity,
 * capped at ±2000. Each run moves totalScrollY by velocity / 100 pixels, posts message 1000 to
 * redraw, and then cuts the speed by 20 toward zero. Once the speed is 20 or less, the task
 * cancels the scroll and posts message 2000 so the handler settles on an item. Without looping,
 * the ends clamp the position. For example, 3000 caps to 2000, giving 20 px on this run and 19.8
 * px on the next.
 */
package com.dradera.mobile.core.widget.pickerview.lib;

import java.util.TimerTask;

final class FlingTask extends TimerTask {

    final float initialVelocity;
    final WheelView wheelView;

    float currentVelocity;

    FlingTask(WheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        this.initialVelocity = velocityY;
        // marks that the velocity has not been taken from initialVelocity yet
        this.currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {

        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = initialVelocity;
            }
        }

        // Stop once the speed is 20 or less; the first check is always true.
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            wheelView.cancelScroll();
            wheelView.handler.sendEmptyMessage(2000);
            return;
        }
        // The offset is velocity * 10 ms / 1000, truncated, so 1999 gives 19 px.
        int offset = (int) ((currentVelocity * 10F) / 1000F);

        wheelView.totalScrollY -= offset;
        if (!wheelView.isLoop) {
            float itemHeight = wheelView.itemHeight;
            float top = (-wheelView.initPosition) * itemHeight;
            float bottom = (float) (wheelView.getItemsCount() - 1 - wheelView.initPosition) * itemHeight;

            // Within 0.3 of an item past an end, that end's limit becomes the position before this
            // step, so the clamp below can pull back to it.
            if ((double) wheelView.totalScrollY - ((double) itemHeight * 0.3D) < (double) top) {
                top = wheelView.totalScrollY + offset;
            } else if ((double) wheelView.totalScrollY + ((double) itemHeight * 0.3D) > (double) bottom) {
                bottom = wheelView.totalScrollY + offset;
            }

            if (wheelView.totalScrollY <= top) {
                // After the decay below, this is 20, so the next run ends the fling and hands over
                // to settling.
                currentVelocity = 40F;
                wheelView.totalScrollY = (int) top;
            } else if (wheelView.totalScrollY >= bottom) {
                wheelView.totalScrollY = (int) bottom;
                currentVelocity = -40F;
            }
        }

        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }

        wheelView.handler.sendEmptyMessage(1000);
    }
}
