/*
 * Refreshes a PinnedSectionListView's pinned shadow whenever the adapter data changes or is
 * invalidated.
 */
package com.dradera.mobile.app.widget;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver {

    final PinnedSectionListView listView;

    PinnedSectionDataObserver(PinnedSectionListView listView) {
        this.listView = listView;
    }
    @Override
    public void onChanged() {
        this.listView.refreshPinnedShadow();
    }

    @Override
    public void onInvalidated() {
        this.listView.refreshPinnedShadow();
    }
}
