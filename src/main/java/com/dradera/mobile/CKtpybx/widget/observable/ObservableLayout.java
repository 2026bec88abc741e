/*
 * Finds the first ObservablePullToRefreshListView among its descendants and builds one
 * ListScrollController from that list's inner list view and a shared registry. Each overlay passed
 * to setOverlay is added to that registry with its behaviour, then attached.
 */
package com.dradera.mobile.CKtpybx.widget.observable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dradera.mobile.insurance.widget.observable.ListScrollController;
import com.dradera.mobile.insurance.widget.observable.ObservableItem;
import com.dradera.mobile.insurance.widget.observable.ObservableItemRegistry;
import com.dradera.mobile.insurance.widget.observable.ObservablePullToRefreshListView;

/**
 * A frame around an observable pull list whose overlay view follows the list's scroll: the
 * overlay's behaviour hears each scroll and touch of the list.
 */
public class ObservableLayout extends FrameLayout {

    private final ObservableItemRegistry registry = new ObservableItemRegistry();
    private ListScrollController controller;

    public ObservableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlay(View overlay, ObservableItem behavior) {
        // The controller is built once, on the first call that finds a list. While no list is
        // found it stays null and each later call looks again, so setOverlay belongs after the
        // list has been added.
        if (controller == null) {
            ObservablePullToRefreshListView list = find(this);
            if (list != null) {
                controller = new ListScrollController(list.getObservableListView(), registry);
            }
        }
        registry.addItem(overlay, behavior);
        registry.attach(overlay);
    }

    private static ObservablePullToRefreshListView find(View view) {
        // Searches depth-first in child order and returns the first match, or null if none is
        // found.
        if (view instanceof ObservablePullToRefreshListView) {
            return (ObservablePullToRefreshListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ObservablePullToRefreshListView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
