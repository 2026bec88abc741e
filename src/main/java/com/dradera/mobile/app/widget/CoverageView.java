/*
 * Shows a title above a horizontal RecyclerView of coverage labels. Item clicks from the adapter
 * come back through CoverageClickForwarder, which scrolls the chosen item into view and then
 * notifies an optional listener. The only constructor inflates the layout and builds the list, so
 * every setter can rely on the views and adapter existing. Selection can be set by index or by
 * text, and both scroll to the match when one is found.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.insurance.adapter.CoverageAdapter;
import com.dradera.mobile.insurance.adapter.ItemClickListener;

import java.util.List;

public class CoverageView extends LinearLayout {

    TextView titleView;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    CoverageAdapter adapter;
    ItemClickListener onItemClickListener;

    Context context;
    /**
     * Set to 0 in init, so scrollToIndex lines the target item up with the start edge of the list.
     */
    int scrollOffset;

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    private void init(Context context, List<String> data) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        scrollOffset = 0;
        LayoutInflater.from(context).inflate(R.layout.base_coverage_widget, this, true);
        titleView = (TextView)findViewById(R.id.tv_base_coverage_name);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_base_coverage);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        setupAdapter(data);
    }

    private void setupAdapter(List<String> data) {

        adapter = new CoverageAdapter(context, data);
        recyclerView.setAdapter(adapter);
        adapter.setOnSelectListener(new CoverageClickForwarder(this));

    }

    public void scrollToIndex(int position) {
        // Rebinds every row before scrolling, so the items redraw with the adapter's current
        // state.
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(position, scrollOffset);
    }

    public void setDatas(List<String> data) {
        // init always runs setupAdapter, so after construction this takes the setItems branch.
        if (adapter == null) {
            setupAdapter(data);
        } else {
            adapter.setItems(data);
        }

    }

    public void setOnItemClick(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectIndex(int index) {

        if (adapter != null) {
            adapter.setSelectedIndex(index);
            // A negative index such as -1 is still passed to the adapter, but no scroll follows.
            if (index >= 0) {
                scrollToIndex(index);
            }
        }

    }

    public void setSelectText(String text) {
        if (adapter != null) {
            // Only a non-negative index from selectByText triggers a scroll; otherwise the list
            // stays where it is.
            int index = adapter.selectByText(text);
            if (index >= 0) {
                scrollToIndex(index);
            }
        }
    }

    public CoverageView(Context context, List<String> data) {
        super(context);
        init(context, data);
    }
}
