/*
 * Toggles one detail row between a collapsed and an expanded state. The state lives in the icon
 * view's tag as a Boolean, which the listener reads on each click and flips at the end; true means
 * the row is collapsed and this click expands it. Expanding rebuilds the child rows from the
 * bean's child list using the owning InsureDetailItem's inflater. Collapsing only hides them.
 */
package com.dradera.mobile.app.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.DetailItemBean;

class DetailItemClickListener implements View.OnClickListener {

    final LinearLayout childContainer;
    final DetailItemBean bean;
    final ImageView icon;

    final View collapsedView;
    final View expandedView;

    final InsureDetailItem detailItem;

    DetailItemClickListener(InsureDetailItem detailItem, ImageView icon, View collapsedView, View expandedView, LinearLayout childContainer, DetailItemBean bean) {
        this.detailItem = detailItem;
        this.icon = icon;
        this.collapsedView = collapsedView;
        this.expandedView = expandedView;
        this.childContainer = childContainer;

        this.bean = bean;
    }

    @Override
    public void onClick(View v) {

        // The icon's tag must hold a Boolean before the first click, or the unboxing cast fails.
        if ((Boolean) icon.getTag()) {

            icon.setImageResource(R.drawable.detail_item_icon_up);

            collapsedView.setVisibility(View.GONE);
            expandedView.setVisibility(View.VISIBLE);
            childContainer.setVisibility(View.VISIBLE);

            // remove old child views before adding them again
            childContainer.removeAllViews();
            int i = 0;
            // Each child bean becomes one row, with its cName as the name and its value as the
            // content.
            for (DetailItemBean itemBean : bean.child) {
                View item =
                        detailItem.inflater.inflate(R.layout.insure_detail_item_child_item, null);

                item.findViewById(R.id.child_line).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                TextView content = (TextView) item.findViewById(R.id.child_content);
                TextView name = (TextView) item.findViewById(R.id.child_name);

                content.setText(itemBean.value);
                name.setText(itemBean.cName);

                // Each row fills the container's width and takes its own height.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                childContainer.addView(item, lp);

                i++;
            }

        } else {
            // Collapsing leaves the child views in place but hidden; they are replaced on the next
            // expand.
            icon.setImageResource(R.drawable.detail_item_icon_down);

            collapsedView.setVisibility(View.VISIBLE);
            expandedView.setVisibility(View.GONE);
            childContainer.setVisibility(View.GONE);
        }

        // swap tag value
        icon.setTag(!(Boolean) icon.getTag());
    }
}
