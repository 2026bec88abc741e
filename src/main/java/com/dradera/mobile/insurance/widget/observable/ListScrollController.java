/*
 * Turns scroll and touch callbacks from an ObservableListView into registry dispatches. Each
 * scroll position is offset by a settable base, and the change since the previous dispatch is
 * computed. One enabled flag gates every dispatch.
 */
package com.dradera.mobile.insurance.widget.observable;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class ListScrollController {

    private final ObservableListView listView;
    private final ObservableItemRegistry registry;
    private int scrollBase;

    private boolean enabled = true;
    private boolean firstScroll = true;

    private int lastScroll = 0;
    private int currentScroll = 0;



    public ListScrollController(ObservableListView listView, ObservableItemRegistry registry) {
        this.listView = listView;
        this.registry = registry;

        // Padding clipping is turned off, and the list's callbacks are routed back into this
        // controller through a bridge.
        this.listView.setClipToPadding(false);
        this.listView.setScrollViewCallbacks(new ScrollCallbackBridge(this));
    }


    void dispatchDownMotion() {
        if (enabled) {
            registry.dispatchDownMotion();
        }
    }


    public void setScrollBase(int base) {
        this.scrollBase = base;
    }


    void dispatchUpOrCancelMotion(ScrollState scrollState) {
        if (enabled) {
            registry.dispatchUpOrCancelMotion(scrollState);
        }
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    void onScrollChanged(int scrollY) {
        firstScroll = false;
        if (enabled) {

            // Example: base 100, scrollY 30 and a last value of 100 give a current of 130 and a
            // delta of 30. While disabled, lastScroll stays put, so the first delta after
            // re-enabling covers the whole gap.
            currentScroll = scrollBase + scrollY;
            registry.dispatchScrollChanged(currentScroll, currentScroll - lastScroll);
            lastScroll = currentScroll;

        }
    }
}
