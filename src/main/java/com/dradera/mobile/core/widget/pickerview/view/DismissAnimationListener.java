/*
 * When the picker's exit animation ends, posts a DismissRunnable to the content parent instead of
 * removing views at once. The removal then runs in a later pass of the UI message queue, outside
 * the animation callback. The start and repeat callbacks do nothing.
 */
package com.dradera.mobile.core.widget.pickerview.view;

import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {

    final BasePickerView picker;

    DismissAnimationListener(BasePickerView pickerView) {
        picker = pickerView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        picker.contentParent.post(new DismissRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
