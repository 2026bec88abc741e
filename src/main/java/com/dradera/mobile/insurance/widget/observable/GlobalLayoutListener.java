/*
 * Relays each global layout pass of an observed view tree to the items in an
 * ObservableItemRegistry, handing each item the view it was registered with.
 */
package com.dradera.mobile.insurance.widget.observable;

import android.view.View;
import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ObservableItemRegistry registry;

    GlobalLayoutListener(ObservableItemRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onGlobalLayout() {

        for (View view : registry.views) {
            registry.items.get(view).onGlobalLayout(view);
        }
    }
}
