package com.dradera.mobile.insurance.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Keeps views removed from a pager in scrap heaps, keyed by position and
 * grouped by view type, so they can be handed back for reuse.
 */
public class ViewRecycler {

    private SparseArray<View> singleTypeScrap;

    private SparseArray<View>[] scrapViewsByType;

    private int viewTypeCount;

    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];


    /**
     * Prefers the view scrapped from the same position. Otherwise it takes the one with the
     * highest position key, since SparseArray keeps keys sorted. The returned view is removed from
     * the heap, and null is returned when the heap is empty.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position or ID
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }

            // Couldn't find it. Use the last one.
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        }
        return null;
    }

    /**
     * Makes sure that the size of each scrap heap does not exceed the number
     * of active views.
     */
    @SuppressWarnings("unchecked")
    private void trimScrap() {
        // Drops views with the highest keys first, e.g. 5 scrapped views against 3 active slots
        // removes the top 2 keys. activeViews is private and nothing here fills it, so the limit
        // is 0 and every heap is emptied.
        int activeViewsCount = activeViews.length;
        int viewTypeCount = this.viewTypeCount;
        SparseArray<View>[] scrapViews = scrapViewsByType;
        // No need to clear singleTypeScrap explicitly,
        // this removal loop will take care of it.

        for (int i = 0; i < viewTypeCount; ++i) {
            SparseArray<View> scrap = scrapViews[i];
            int scrapCount = scrap.size();
            int excess = scrapCount - activeViewsCount;
            if (excess <= 0) {
                continue;
            }

            int j = scrapCount - 1;
            for (int k = 0; k < excess; k++) {
                scrap.remove(scrap.keyAt(j));
                j--;
            }
        }
    }

    /**
     * Returns a cached view for the given position and view type, or null if
     * none is available.
     *
     * @param position The position of the view that should be displayed
     * @param viewType The view type of the item
     * @return A recycled view, or null
     */
    public View getScrapView(int position, int viewType) {
        // With one view type, every view shares singleTypeScrap. An out-of-range type returns null
        // rather than throwing.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(singleTypeScrap, position);
        } else if (viewType >= 0 && viewType < scrapViewsByType.length) {
            return retrieveFromScrap(scrapViewsByType[viewType], position);
        }
        return null;
    }

    /**
     * Moves all active views into the scrap heap.
     */
    public void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        // Walks from the end. Each slot is cleared and its type reset to -1 before the type check,
        // so skipped views are dropped, not left active.
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = singleTypeScrap;
        final int count = activeViews.length;
        for (int i = count - 1; i >= 0; --i) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichScrap = activeViewTypes[i];

                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (!isValidType(whichScrap)) {
                    // Do not move views that should be ignored
                    continue;
                }

                if (multipleScraps) {
                    scrapViews = scrapViewsByType[whichScrap];
                }
                scrapViews.put(i, victim);
                // Clears the accessibility delegate so a reused view does not keep the one set for
                // its previous item. The method needs API 14.
                if (Build.VERSION.SDK_INT >= 14) victim.setAccessibilityDelegate(null);
            }
        }
        trimScrap();
    }

    /**
     * Sets the type count to typeCount and creates a new array for the scrap
     * heap of each viewType.
     *
     * @param viewTypeCount Number of different types that will be passed to the
     *                      adapter
     */
    @SuppressWarnings("unchecked")
    public void setViewTypeCount(int viewTypeCount) {
        // At least one type is required. New heaps replace the old ones, so every view scrapped
        // earlier is discarded. Heap 0 doubles as singleTypeScrap.
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        // noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        singleTypeScrap = scrapViews[0];
        scrapViewsByType = scrapViews;
    }

    /**
     * Must follow setViewTypeCount. With several types, viewType must be in 0..viewTypeCount-1, or
     * the array index throws. A later view for the same position replaces the earlier one.
     */
    public void addScrapView(View scrap, int position, int viewType) {
        if (viewTypeCount == 1) {
            singleTypeScrap.put(position, scrap);
        } else {
            scrapViewsByType[viewType].put(position, scrap);
        }
        if (Build.VERSION.SDK_INT >= 14) scrap.setAccessibilityDelegate(null);
    }


    /**
     * Negative types, such as the -1 written into cleared slots, are never scrapped.
     */
    protected boolean isValidType(int position) {
        return position >= 0;
    }
}
