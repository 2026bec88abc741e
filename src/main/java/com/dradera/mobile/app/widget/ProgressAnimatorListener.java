/*
 * Animator listener that sets a HoloCircularProgressBar to a fixed progress when an animation
 * ends; start, cancel and repeat events are ignored.
 */
package com.dradera.mobile.app.widget;

import android.animation.Animator;

class ProgressAnimatorListener implements Animator.AnimatorListener {

    final HoloCircularProgressBar bar;
    final HoloCircularProgressBar targetBar;
    /**
     * The value applied at the end, so the bar finishes on exactly this progress and not on the
     * last animated frame.
     */
    final float progress;

    ProgressAnimatorListener(HoloCircularProgressBar bar, HoloCircularProgressBar targetBar, float progress) {
        this.bar = bar;
        this.targetBar = targetBar;
        this.progress = progress;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only targetBar receives the final value.
        targetBar.setProgress(progress);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
