/*
 * Relays item clicks from the coverage adapter to its CoverageView, which scrolls the clicked
 * position into view before the optional outer listener is told.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

import com.dradera.mobile.insurance.adapter.ItemClickListener;

class CoverageClickForwarder implements ItemClickListener {

    final CoverageView view;

    CoverageClickForwarder(CoverageView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(View view, int position, int id) {
        this.view.scrollToIndex(position);
        if (this.view.onItemClickListener != null) {
            this.view.onItemClickListener.onItemClick(view, position, id);
        }
    }
}
