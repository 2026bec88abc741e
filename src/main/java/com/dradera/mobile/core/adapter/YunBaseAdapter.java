/*
 * Feeds a ListView from a list of items. When no recycled row is offered, getView inflates one,
 * asks the subclass for a holder, lets it find its views once and keeps it in the row's tag. On
 * every call, new or recycled, the item at that position is then bound to the holder. setItems
 * swaps the whole list and refreshes.
 */
package com.dradera.mobile.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are inflated from getItemLayoutId and bound by the holder that
 * createViewHolder gives; a recycled row keeps its holder in its tag.
 */
public abstract class YunBaseAdapter<T> extends BaseAdapter {

    public Context context;
    protected List<T> dataList = new ArrayList<T>();

    public YunBaseAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemLayoutId(int position);

    public abstract YunViewHolder<T> createViewHolder(int position);

    public void setItems(List<T> items) {
        // null becomes an empty list, so getCount never meets null; a non-null list is kept as
        // given, not copied.
        dataList = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YunViewHolder<T> holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemLayoutId(position), parent, false);
            holder = createViewHolder(position);
            holder.initViews(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (YunViewHolder<T>) convertView.getTag();
        }
        // Binding also runs for recycled rows, so bind must set every view it touches, or the
        // previous item's values stay on screen.
        holder.bind(getItem(position), position);
        return convertView;
    }
}
