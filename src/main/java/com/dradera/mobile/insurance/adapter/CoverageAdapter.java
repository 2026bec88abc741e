/*
 * Shows a list of text items in a RecyclerView with one highlighted row, whose position is held in
 * selectedIndex. Selecting by index or by text rebinds every row so bindItem can move the
 * highlight. Rows get a click listener only when an ItemClickListener is set.
 */
package com.dradera.mobile.insurance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

import java.util.List;

public class CoverageAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private LayoutInflater inflater;

    /**
     * Starts at 0, so the first row is highlighted until another selection is made.
     */
    int selectedIndex = 0;

    ItemClickListener listener;

    public CoverageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public CoverageAdapter(Context context, List<String> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Returns the position selected for the text. An unknown text falls back to 0 and selects it:
     * with items [a, b], "c" selects and returns 0. With no items, nothing is selected and -1 is
     * returned.
     */
    public int selectByText(String text) {
        int position = -1;
        if (items != null){
            int index = items.indexOf(text);
            if (index < 0){
                index = 0;
            }
            position = index;
            setSelectedIndex(index);
        }
        return position;
    }

    public CoverageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_base_coverage, parent, false);
        CoverageViewHolder holder = new CoverageViewHolder(view);
        TextView textView = (TextView)view.findViewById(R.id.tv_name);
        holder.textView = textView;
        return holder;
    }

    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
        // A full refresh is used so that both the old and the new highlighted rows are rebound.
        notifyDataSetChanged();
    }

    public void setOnSelectListener(ItemClickListener listener) {
        // Does not refresh, so rows that are already bound get a click listener only when they are
        // next bound.
        this.listener = listener;
    }

    public void bindItem(CoverageViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
        // The selected flag is set in both branches because holders are recycled and would
        // otherwise keep an earlier row's state.
        if (position == selectedIndex){
            holder.textView.setSelected(true);
        }else{
            holder.textView.setSelected(false);
        }

        if (listener != null) {
            holder.itemView.setOnClickListener(new CoverageItemClickListener(this,holder,position));
        }
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CoverageViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
