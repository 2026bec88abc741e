/*
 * Binds ProFilterItemOpt options into the rows of a FilterItemView list. Each row's
 * CheckFilterTextWithGray shows the option's Name and is selected only when its Id matches that of
 * the view's selectedOption. convert sends every row through bindItem.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.ProFilterItemOpt;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;

class FilterItemViewAdapter extends CommonAdapter<ProFilterItemOpt> {

    final FilterItemView filterItemView;

    FilterItemViewAdapter(final FilterItemView filterItemView, final Context context, final int layoutId) {
        super(context, layoutId);
        this.filterItemView = filterItemView;
    }

    protected void bindItem(final ViewHolder holder, final ProFilterItemOpt option) {
        CheckFilterTextWithGray checkFilterTextWithGray = (CheckFilterTextWithGray)holder.getView(R.id.cft_view);
        checkFilterTextWithGray.setText(option.Name);

        // Both branches set the state explicitly, because a recycled row may still show a previous
        // option's selection.
        if (option.Id == filterItemView.selectedOption.Id) {
            checkFilterTextWithGray.setSelected(true);
        } else {
            checkFilterTextWithGray.setSelected(false);
        }
    }

    @Override
    protected void convert(ViewHolder holder, ProFilterItemOpt s) {
        bindItem(holder, s);
    }
}
