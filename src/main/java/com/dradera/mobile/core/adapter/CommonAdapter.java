/*
 * Keeps its own copy of the rows in data; every change method edits it and calls
 * notifyDataSetChanged. getView uses one layout for all rows, or asks the support for a layout per
 * row. It gets a ViewHolder that may reuse convertView and lets the subclass fill it through
 * convert. getItemViewType turns the support's types into the small indexes the list needs.
 */
package com.dradera.mobile.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list adapter that fills each row's layout through convert. With a MultiItemTypeSupport the
 * layout can differ from row to row.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> data = new ArrayList<>();
    /**
     * Zero when a support is given; getView ignores it then.
     */
    protected int layoutId;
    private MultiItemTypeSupport<T> multiItemTypeSupport;
    /**
     * Maps each support type to a list index; it is filled as types turn up and never cleared.
     */
    private final Map<Integer, Integer> viewTypes = new HashMap<>();

    public CommonAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        this(context, layoutId);
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public CommonAdapter(Context context, List<T> data, MultiItemTypeSupport<T> multiItemTypeSupport) {
        this(context, 0, data);
        this.multiItemTypeSupport = multiItemTypeSupport;
    }

    protected abstract void convert(ViewHolder holder, T item);

    /**
     * Replaces the rows.
     */
    public void set(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * A null list adds nothing but still refreshes the list.
     */
    public void addAll(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void setData(List<T> items) {
        set(items);
    }

    public void remove(T item) {
        // Drops the first row equal to the item, if there is one.
        data.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when rows before it are added or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least the number of distinct types the support returns, or an index could
        // reach the count.
        return multiItemTypeSupport == null ? 1 : multiItemTypeSupport.getViewTypeCount();
    }

    /**
     * The support may number its types as it likes; the list wants 0 to count - 1, so each type
     * gets the next index the first time it is seen.
     */
    @Override
    public int getItemViewType(int position) {
        if (multiItemTypeSupport == null) {
            return 0;
        }
        int type = multiItemTypeSupport.getItemViewType(position, getItem(position));
        // If the support returns type 20 and then type 10, type 20 gets index 0 and type 10 gets
        // index 1, and each keeps its index on every later call.
        Integer index = viewTypes.get(type);
        if (index == null) {
            index = viewTypes.size();
            viewTypes.put(type, index);
        }
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        // The layout is looked up from the support's own type, not the remapped index.
        int layout = multiItemTypeSupport == null ? layoutId
                : multiItemTypeSupport.getLayoutId(multiItemTypeSupport.getItemViewType(position, item), item);
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layout, position);
        convert(holder, item);
        return holder.getConvertView();
    }
}
