package com.dradera.mobile.core.adapter;

import android.view.View;

/**
 * One row of a YunBaseAdapter: finds its views once, then binds each item shown in it.
 */
public interface YunViewHolder<T> {

    void initViews(View itemView, int position);

    void bind(T item, int position);
}
