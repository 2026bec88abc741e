/*
 * Binds one row of the destination dialog and shows either the Initial title or a selectable
 * "CName (EName)" item, according to the adapter's view type. Item rows restore their selected
 * state from IsSelected and attach a DestinationClickListener, which toggles that flag and the
 * adapter's selectedCount.
 */
package com.dradera.mobile.insurance.adapter;

import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.insure.Destination;
import com.dradera.mobile.core.adapter.ItemHolder;

class DestinationItemHolder extends ItemHolder<Destination> {
    TextView titleText;//标题
    TextView itemText;//选项
    final DialogDestnAttrAdapter adapter;

    DestinationItemHolder(DialogDestnAttrAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void initViews(View itemView, int position) {
        itemText = (TextView) itemView.findViewById(R.id.tv_dialog_list);
        titleText = (TextView) itemView.findViewById(R.id.tv_dialog_list_title);
    }

    @Override
    public void bind(Destination item, int position) {
        if (adapter.getItemViewType(position) == adapter.titleType) {
            titleText.setVisibility(View.VISIBLE);
            itemText.setVisibility(View.GONE);
            titleText.setText(item.Initial);
        } else {
            titleText.setVisibility(View.GONE);
            itemText.setVisibility(View.VISIBLE);
            itemText.setText(item.CName + " (" + item.EName + ")");
            itemText.setSelected(item.IsSelected);
            // A new listener is attached on every bind, so a recycled view always acts on the item
            // now bound to it.
            itemText.setOnClickListener(new DestinationClickListener(this, item));
        }
    }
}
