/*
 * Binds one row of the airport list dialog. Each row layout holds both a title view and an item
 * view, and bind shows exactly one of them according to the row's view type as reported by the
 * owning DialogAirportAttrAdapter.
 */
package com.dradera.mobile.insurance.adapter;

import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.insure.CityAirportJson;
import com.dradera.mobile.core.adapter.ItemHolder;

class AirportItemHolder extends ItemHolder<CityAirportJson> {
    TextView titleText;//标题
    TextView itemText;//选项
    final DialogAirportAttrAdapter adapter;

    AirportItemHolder(DialogAirportAttrAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void initViews(View itemView, int position) {
        itemText = (TextView) itemView.findViewById(R.id.tv_dialog_list);
        titleText = (TextView) itemView.findViewById(R.id.tv_dialog_list_title);
    }

    @Override
    public void bind(CityAirportJson item, int position) {
        // Title rows show FirstLetter and other rows show City. Both branches set both
        // visibilities, so a recycled row never keeps the other row kind's state.
        if (adapter.getItemViewType(position) == adapter.titleType) {
            titleText.setVisibility(View.VISIBLE);
            itemText.setVisibility(View.GONE);
            titleText.setText(item.FirstLetter);
        } else {
            titleText.setVisibility(View.GONE);
            itemText.setVisibility(View.VISIBLE);
            itemText.setText(item.City);
        }
    }
}
