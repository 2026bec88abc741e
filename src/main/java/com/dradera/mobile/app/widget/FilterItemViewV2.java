/*
 * Shows one filter as a header (title and chosen name) over a grid of options that the header
 * opens and shuts. setFilterData builds the option list with a fresh "all" entry first and gives
 * the same list to FilterItemV2Adapter and to FilterItemV2ItemClickListener. Those helpers reach
 * selectedItem and selectedNameView through package fields, and getFilterResult returns whatever
 * selectedItem holds.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.FilterItemVoBean;
import com.dradera.mobile.CKtpybx.widget.FullGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * One filter of a product list: its name and chosen option; tapping it opens the grid of
 * options, with "all" (id 0) first.
 */
public class FilterItemViewV2 extends LinearLayout {

    FilterItemVoBean selectedItem;
    final TextView selectedNameView;
    final FilterItemV2Adapter adapter;
    final View optionsLayout;
    private final TextView titleView;
    private final FullGridView gridView;

    public FilterItemViewV2(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_filter_item_v2, this, true);
        titleView = (TextView) findViewById(R.id.tv_filter_title);
        selectedNameView = (TextView) findViewById(R.id.tv_filter_selected);
        optionsLayout = findViewById(R.id.gv_filter_options);
        // optionsLayout and gridView are the same view, kept once as a plain View for toggling and
        // once as the grid.
        gridView = (FullGridView) optionsLayout;
        adapter = new FilterItemV2Adapter(this, context, R.layout.item_filter_check_gray);
        gridView.setAdapter(adapter);
        findViewById(R.id.llayout_filter_header).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header tap flips the grid between shown and gone.
                optionsLayout.setVisibility(optionsLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public void setFilterData(String title, FilterItemVoBean selected, List<FilterItemVoBean> items) {
        titleView.setText(title);
        // Each call makes a new "all" entry; only its name is set here.
        FilterItemVoBean all = new FilterItemVoBean();
        all.name = getContext().getString(R.string.filter_all);
        List<FilterItemVoBean> options = new ArrayList<>();
        options.add(all);
        if (items != null) {
            options.addAll(items);
        }
        // With no selection passed, the new "all" entry is chosen; a passed selection is kept as
        // given and is not checked against items.
        selectedItem = selected != null ? selected : all;
        selectedNameView.setText(selectedItem.name);
        adapter.set(options);
        // The listener gets the same list the adapter shows, so a tapped position maps to the same
        // option.
        gridView.setOnItemClickListener(new FilterItemV2ItemClickListener(this, options));
    }

    public FilterItemVoBean getFilterResult() {
        return selectedItem;
    }
}
