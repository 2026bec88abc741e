package com.dradera.mobile.core.pull;

import android.widget.AbsListView;

/**
 * Passes on the scrolling of a pull-to-refresh list, which keeps the list's own scroll listener.
 */
public interface OnMyScrollListener {
    void onScrollStateChanged(AbsListView view, int scrollState);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
