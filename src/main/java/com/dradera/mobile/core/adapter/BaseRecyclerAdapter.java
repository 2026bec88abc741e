/*
 * Lays adapter positions out as an optional header, then each item of datas, then an optional
 * footer, so getItem shifts a position down by the header count before reading datas.
 * getItemViewType marks header and footer positions with two reserved types. onCreateViewHolder
 * wraps the stored header or footer view for those types and inflates the support's layout for the
 * rest. onBindViewHolder skips the reserved rows and hands the others to convert.
 */
package com.dradera.mobile.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A recycler list of rows of several layouts, as MultiItemTypeSupport picks them, with at most
 * one header view above them and one footer view below.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * Reserved at the bottom of the int range; a support type equal to either would be taken for a
     * header or footer.
     */
    static final int TYPE_HEADER = Integer.MIN_VALUE;
    static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    protected final RecyclerView recyclerView;
    protected final MultiItemTypeSupport<T> support;
    protected final List<T> datas = new ArrayList<>();
    private View headerView;
    private View footerView;

    public BaseRecyclerAdapter(RecyclerView recyclerView, MultiItemTypeSupport<T> support) {
        this.recyclerView = recyclerView;
        this.support = support;
    }

    protected abstract void convert(RecyclerViewHolder holder, T item);

    /** Whether a row keeps the list's default background. */
    protected boolean isDisplayDefaultBackground(int position) {
        return true;
    }

    /** Whether a row takes taps. */
    public boolean isEnabled(int position) {
        return true;
    }

    public void setDatas(List<T> items) {
        datas.clear();
        if (items != null) {
            datas.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    public T getItem(int position) {
        return datas.get(position - headerCount());
    }

    @Override
    public int getItemCount() {
        return headerCount() + datas.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // With a header, three items and a footer the count is 5: position 0 is the header, 1 to 3
        // are items, 4 is the footer.
        if (position >= headerCount() + datas.size()) {
            return TYPE_FOOTER;
        }
        // The support gets the adapter position, header included, not the index in datas.
        return support.getItemViewType(position, getItem(position));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A view can have only one parent, so the header or footer is first removed from any
            // earlier one.
            return new RecyclerViewHolder(detached(headerView));
        }
        if (viewType == TYPE_FOOTER) {
            return new RecyclerViewHolder(detached(footerView));
        }
        // Holders are made per type before any item is bound, so the support gets a null item
        // here.
        return new RecyclerViewHolder(new ViewHolder(parent.getContext(), parent, support.getLayoutId(viewType, null)));
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            return;
        }
        holder.getViewHolder().position = position;
        holder.itemView.setBackground(isDisplayDefaultBackground(position) ? holder.defaultBackground : null);
        holder.itemView.setEnabled(isEnabled(position));
        convert(holder, getItem(position));
    }
}
