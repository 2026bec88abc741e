/*
 * Applies a tap in the FilterItemViewV2 option list. The tapped entry becomes selectedItem and its
 * name fills the label. The adapter then redraws so the highlight moves, and the options panel is
 * hidden. The tap position indexes the items list given here, so that list must match the
 * adapter's row order.
 */
package com.dradera.mobile.app.widget;

import android.view.View;
import android.widget.AdapterView;

import com.dradera.mobile.CKtpybx.response.FilterItemVoBean;

import java.util.List;

class FilterItemV2ItemClickListener implements AdapterView.OnItemClickListener {

    final FilterItemViewV2 filterItemView;
    final List<FilterItemVoBean> items;

    FilterItemV2ItemClickListener(final FilterItemViewV2 filterItemView, final List<FilterItemVoBean> items) {
        this.filterItemView = filterItemView;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        filterItemView.selectedItem = items.get(position);
        filterItemView.selectedNameView.setText(filterItemView.selectedItem.name);
        filterItemView.adapter.notifyDataSetChanged();
        filterItemView.optionsLayout.setVisibility(View.GONE);
    }
}
