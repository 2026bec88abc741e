/*
 * Binds FilterItemVoBean options into the rows of a FilterItemViewV2 list. Each row's
 * CheckFilterTextWithGray shows the option name and is selected only when its id matches that of
 * the view's selectedItem. convert sends every row through bindItem.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.FilterItemVoBean;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;

class FilterItemV2Adapter extends CommonAdapter<FilterItemVoBean> {

    final FilterItemViewV2 filterItemView;

    FilterItemV2Adapter(final FilterItemViewV2 filterItemView, final Context context, final int layoutId) {
        super(context, layoutId);
        this.filterItemView = filterItemView;
    }

    protected void bindItem(final ViewHolder holder, final FilterItemVoBean option) {
        CheckFilterTextWithGray checkFilterTextWithGray = (CheckFilterTextWithGray)holder.getView(R.id.cft_view);
        checkFilterTextWithGray.setText(option.name);

        // Both branches set the state explicitly, because a recycled row may still carry a
        // previous option's selection.
        if (option.id == filterItemView.selectedItem.id) {
            checkFilterTextWithGray.setSelected(true);
        } else {
            checkFilterTextWithGray.setSelected(false);
        }
    }

    @Override
    protected void convert(ViewHolder holder, FilterItemVoBean s) {
        bindItem(holder, s);
    }
}
