package com.dradera.mobile.core.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a BaseRecyclerAdapter; its views are reached through the same ViewHolder the list
 * adapters use.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final ViewHolder viewHolder;
    /** The row's background as its layout gives it, for rows that keep the default background. */
    final Drawable defaultBackground;

    RecyclerViewHolder(ViewHolder viewHolder) {
        super(viewHolder.getConvertView());
        this.viewHolder = viewHolder;
        this.defaultBackground = itemView.getBackground();
    }

    RecyclerViewHolder(View view) {
        super(view);
        this.viewHolder = null;
        this.defaultBackground = view.getBackground();
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }
}
