/*
 * Undoes a filter choice on a FlexboxFilterItemView. It empties and hides the selected list, shows
 * the full option list again, deselects each option, and clears the summary text if a summary view
 * exists.
 */
package com.dradera.mobile.app.widget;

import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

class FilterResetClickListener implements View.OnClickListener {

    final FlexboxFilterItemView filterItemView;

    FilterResetClickListener(FlexboxFilterItemView filterItemView)
    {
        this.filterItemView = filterItemView;
    }

    @Override
    public void onClick(View v) {
        filterItemView.selectedList.removeAllViews();
        filterItemView.selectedList.setVisibility(View.GONE);
        filterItemView.itemList.setVisibility(View.VISIBLE);

        // deselect all items
        int addCount = filterItemView.getChildrenCount();

        // As in the item click handler, only the first getChildrenCount() children are visited,
        // and each must contain a tv_item_filter TextView.
        for (int i =0 ; i < addCount ; i++)
        {
            View item = filterItemView.itemList.getChildAt(i);
            View tv = item.findViewById(R.id.tv_item_filter);
            ((TextView)tv).setSelected(false);
        }

        if(filterItemView.summaryView != null){
            filterItemView.summaryView.setText(null);
        }
    }
}
