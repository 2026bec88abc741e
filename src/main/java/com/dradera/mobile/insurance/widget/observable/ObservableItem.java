/*
 * Base class for objects told of touch, scroll and layout events by ObservableItemRegistry. Every
 * hook is an empty default, so subclasses override only the ones they need.
 */
package com.dradera.mobile.insurance.widget.observable;

import android.view.View;

import com.github.ksoichiro.android.observablescrollview.ScrollState;

public abstract class ObservableItem {

    private int scrollY;

    protected void onDownMotion() {

    }

    protected void onAttached(View view) {

    }


    protected void onScrollChanged(View view, int scrollY, int apartY) {

    }

    protected void onUpOrCancelMotion(ScrollState scrollState) {

    }

    void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    protected void onGlobalLayout(View view) {

    }
}
