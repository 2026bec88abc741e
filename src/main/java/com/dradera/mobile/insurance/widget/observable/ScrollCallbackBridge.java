/*
 * Adapts the observable scroll library's callback interface onto ListScrollController, passing
 * down, scroll and up-or-cancel events to the matching controller methods.
 */
package com.dradera.mobile.insurance.widget.observable;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

class ScrollCallbackBridge implements ObservableScrollViewCallbacks {

    private final ListScrollController controller;

    ScrollCallbackBridge(ListScrollController controller) {
        this.controller = controller;
    }

    @Override
    public void onDownMotionEvent() {
        controller.dispatchDownMotion();
    }


    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // The firstScroll and dragging flags are dropped; the controller uses only the vertical
        // offset.
        controller.onScrollChanged(scrollY);
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        controller.dispatchUpOrCancelMotion(scrollState);
    }

}
