/*
 * Pairs views with ObservableItems and fans touch, scroll and layout events out to them in the
 * order the views were added. The list gives that order and the map gives each view's item, so
 * each dispatch walks the list and looks up the item. One shared GlobalLayoutListener is added to
 * a view's tree observer by attach and removed by detach.
 */
package com.dradera.mobile.insurance.widget.observable;

import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewTreeObserver;

import com.github.ksoichiro.android.observablescrollview.ScrollState;

import java.util.ArrayList;
import java.util.List;

public class ObservableItemRegistry {

    final List<View> views = new ArrayList<>();
    final ArrayMap<View, ObservableItem> items = new ArrayMap<>();

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GlobalLayoutListener(this);

    private int scrollY;

    void dispatchDownMotion() {
        for (View view : views) {
            items.get(view).onDownMotion();
        }
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
        for (ObservableItem item : items.values()) {
            item.setScrollY(scrollY);
        }
    }

    void dispatchScrollChanged(int scrollY, int apartY) {
        for (View view : views) {
            items.get(view).onScrollChanged(view, scrollY, apartY);
        }
    }

    public void attach(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Adding the same view twice lists it twice but keeps only the newer item, so that item then
     * gets each event twice. The stored scrollY is passed on before onAttached runs.
     */
    public void addItem(View view, ObservableItem item) {
        views.add(view);
        item.setScrollY(scrollY);
        items.put(view, item);
        item.onAttached(view);
    }

    void dispatchUpOrCancelMotion(ScrollState scrollState) {
        for (View view : views) {
            items.get(view).onUpOrCancelMotion(scrollState);
        }
    }

    public void detach(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
