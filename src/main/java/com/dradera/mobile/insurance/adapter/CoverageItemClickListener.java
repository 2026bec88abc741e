/*
 * Click handler for one coverage row. It reports the clicked position and the previous
 * selectedIndex to the adapter's listener, then makes this position the new selection.
 */
package com.dradera.mobile.insurance.adapter;

import android.view.View;

/**
 * 责任条款点击监听器
 */
class CoverageItemClickListener implements View.OnClickListener {
    final CoverageViewHolder holder;
    final int position;
    final CoverageAdapter adapter;

    CoverageItemClickListener(CoverageAdapter adapter, CoverageViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(holder.itemView, position, adapter.selectedIndex);
        adapter.selectedIndex = position;
    }
}
