/*
 * Refreshes a PinnedSectionListView's pinned shadow when run, so the refresh can be posted for
 * later.
 */
package com.dradera.mobile.app.widget;

class PinnedSectionUpdater implements Runnable {

    final PinnedSectionListView listView;

    PinnedSectionUpdater(PinnedSectionListView listView) {
        this.listView = listView;
    }
    @Override
    public void run() {
        listView.refreshPinnedShadow();
    }
}
