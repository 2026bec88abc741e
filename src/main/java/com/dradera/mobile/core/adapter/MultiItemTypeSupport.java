package com.dradera.mobile.core.adapter;

/**
 * Lets one adapter show items in several layouts.
 */
public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType, T item);

    int getViewTypeCount();

    int getItemViewType(int position, T item);
}
