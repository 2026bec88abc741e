package com.dradera.mobile.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a BaseRecyclerAdapter; its views are reached through the same ViewHolder the list
 * adapters use.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final ViewHolder viewHolder;

    RecyclerViewHolder(ViewHolder viewHolder) {
        super(viewHolder.getConvertView());
        this.viewHolder = viewHolder;
    }

    RecyclerViewHolder(View view) {
        super(view);
        this.viewHolder = null;
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }
}
