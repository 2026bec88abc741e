/*
 * Click handler for one selling-point row. It reports the clicked position and the prior
 * selectedIndex to the adapter's listener, then records this position as selected, so the listener
 * sees the old value.
 */
package com.dradera.mobile.insurance.adapter;

import android.view.View;

class SellPointClickListener implements View.OnClickListener {
    final SellPointViewHolder holder;
    final int position;
    final ProSellPointAdapter adapter;

    SellPointClickListener(ProSellPointAdapter adapter, SellPointViewHolder holder, int position) {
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
