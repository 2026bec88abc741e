/*
 * One frame of the 500 ms outline fade-out. It measures the time since the container's startTime,
 * sets outlineAlpha through the container's interpolator, redraws, and reposts the container's
 * runnable after 16 ms until the time is up.
 */
package com.dradera.mobile.core.widget;

import android.view.animation.AnimationUtils;

class OutlineAnimator implements Runnable
{
    final OutlineContainer outline;


    OutlineAnimator(OutlineContainer layout)
    {
        outline = layout;
    }

    @Override
    public void run()
    {
        long elapsed = (AnimationUtils.currentAnimationTimeMillis() - outline.startTime);
        // The final frame forces alpha to 0 and clears the running flag, and it posts nothing
        // further, which ends the loop.
        if (elapsed >= 500)
        {
            outline.outlineAlpha = 0.0f;
            outline.invalidate();
            outline.stop();
        } else
        {
            float percent = (float) elapsed / 500;
            // The curve takes the remaining fraction. For example, at 250 ms percent is 0.5, which
            // becomes 1 - 0.125 = 0.875.
            percent = outline.interpolator.getInterpolation(1.0f - percent);
            outline.outlineAlpha = percent;
            outline.invalidate();
            outline.postDelayed(outline.animationRunnable, 16);
        }

    }
}
