package com.dradera.mobile.insurance.adapter;

import android.view.View;

import com.dradera.mobile.CKtpybx.bean.insure.Destination;

/**
 * Toggles one destination's IsSelected and keeps the adapter's selectedCount in step with it.
 */
class DestinationClickListener implements View.OnClickListener {
    final DestinationItemHolder holder;
    final Destination destination;

    DestinationClickListener(DestinationItemHolder holder, Destination destination) {
        this.holder = holder;
        this.destination = destination;
    }

    @Override
    public void onClick(View view) {
        // Selecting is refused while selectedCount is at or above maxSelect, and the max toast is shown
        // instead. Deselecting always succeeds, and the count is clamped so it never goes below
        // zero.
        if (!destination.IsSelected) {
            if (holder.adapter.selectedCount >= holder.adapter.maxSelect) {
                holder.adapter.showMaxToast();
            } else {
                holder.adapter.selectedCount += 1;
                destination.IsSelected = destination.IsSelected ? false : true;
                holder.itemText.setSelected(destination.IsSelected);

            }
        } else {
            holder.adapter.selectedCount -= 1;
            if (holder.adapter.selectedCount < 0) {
                holder.adapter.selectedCount = 0;
            }
            destination.IsSelected = destination.IsSelected ? false : true;
            holder.itemText.setSelected(destination.IsSelected);
        }
    }
}
