/*
 * On each scroll, chooses which section PinnedSectionListView should pin. The delegate scroll
 * listener is told first. If the first visible item is a section, the shadow is cleared when that
 * row sits flush with the top padding and pinned otherwise. For any other item, the position from
 * findSectionPosition is pinned, or the shadow is cleared when it returns -1.
 */
package com.dradera.mobile.app.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedSectionScrollListener implements AbsListView.OnScrollListener {

    final PinnedSectionListView listView;

    PinnedSectionScrollListener(PinnedSectionListView listView) {
        this.listView = listView;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The delegate is called before the early return below, so it sees every scroll event.
        if (this.listView.delegateOnScrollListener != null) {
            this.listView.delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        ListAdapter adapter = this.listView.getAdapter();
        // With no adapter or no visible rows there is nothing to pin.
        if (adapter == null || visibleItemCount == 0) return; // nothing to do

        if (PinnedSectionListView.isPinnedViewType(adapter, adapter.getItemViewType(firstVisibleItem))) {
            View sectionView = this.listView.getChildAt(0);
            // Child 0 is the first visible row; when it sits flush with the padding, the section
            // is already in place and needs no pinned copy.
            if (sectionView.getTop() == this.listView.getPaddingTop()) {
                this.listView.clearPinnedShadow();
            } else {
                this.listView.ensurePinnedShadow(firstVisibleItem, firstVisibleItem, visibleItemCount);
            }
        } else {
            // -1 means no section was found for this item.
            int nextSectionPosition = this.listView.findSectionPosition(firstVisibleItem);
            if (nextSectionPosition > -1) {
                this.listView.ensurePinnedShadow(nextSectionPosition, firstVisibleItem, visibleItemCount);
            } else {
                this.listView.clearPinnedShadow();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.listView.delegateOnScrollListener != null) {
            this.listView.delegateOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
