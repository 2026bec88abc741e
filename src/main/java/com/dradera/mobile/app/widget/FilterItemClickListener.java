/*
 * Handles a tap on one filter option of a FlexboxFilterItemView. It swaps the full option list for
 * the selected list, marks only the tapped option as selected, and adds a new selected label for
 * it. The tapped view's tag must hold its FilterItemVoBean, and options are matched by equals on
 * their tags.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.FilterItemVoBean;

class FilterItemClickListener implements View.OnClickListener {

    final FlexboxFilterItemView filterItemView;

    FilterItemClickListener(FlexboxFilterItemView filterItemView)
    {
        this.filterItemView = filterItemView;
    }

    @Override
    public void onClick(View v) {

        filterItemView.itemList.setVisibility(View.GONE);
        filterItemView.selectedList.setVisibility(View.VISIBLE);

        // Clearing first keeps a single selected label, so the selected list never holds more than
        // one choice.
        filterItemView.selectedList.removeAllViews();

        // Only the first getChildrenCount() children of the option list are visited; each must
        // contain a tv_item_filter view with a non-null tag.
        int addCount = filterItemView.getChildrenCount();
        FilterItemVoBean vo = (FilterItemVoBean) v.getTag();

        for (int i =0 ; i < addCount ; i++)
        {
            View item = filterItemView.itemList.getChildAt(i);
            View tv = item.findViewById(R.id.tv_item_filter);
            Object vo2 = tv.getTag();

            // Selection follows equals, so any option whose bean equals the tapped one is also
            // marked selected.
            if (vo2.equals(vo))
                ((TextView)tv).setSelected(true);
            else
                ((TextView)tv).setSelected(false);
        }

        LayoutInflater mInflater = (LayoutInflater) filterItemView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mInflater.inflate(R.layout.item_pro_filter, null);
        TextView label = (TextView) layout.findViewById(R.id.tv_item_filter);
        label.setText(vo.name);
        label.setTag(vo);
        label.setSelected(true);
        // The new label reuses the widget's itemClickListener, so tapping it goes through the same
        // handler as the options.
        label.setOnClickListener(filterItemView.itemClickListener);
        filterItemView.selectedList.addView(layout);

        // Any summary text is cleared after each change of choice.
        if(filterItemView.summaryView != null){
            filterItemView.summaryView.setText(null);
        }

    }
}
