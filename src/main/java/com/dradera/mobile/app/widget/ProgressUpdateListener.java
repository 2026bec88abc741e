/*
 * Copies each animated value into a HoloCircularProgressBar and, when the bar has a value view,
 * shows that value there as a whole-number percentage.
 */
package com.dradera.mobile.app.widget;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final HoloCircularProgressBar progressBar;

    ProgressUpdateListener(HoloCircularProgressBar progressBar) {
        super();
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {

        // The animator must produce Float values, as this cast assumes.
        progressBar.setProgress((Float) valueAnimator.getAnimatedValue());

        if (progressBar.valueView != null) {
            // The fraction is multiplied by 100 and truncated toward zero, so 0.456 shows as "45".
            progressBar.valueView.setText(""
                    + (int) (((Float) valueAnimator.getAnimatedValue()) * 100));

            progressBar.valueView.invalidate();
        }
    }
}
