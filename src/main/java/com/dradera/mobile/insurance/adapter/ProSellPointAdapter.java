/*
 * Shows a list of HTML-formatted text items in a RecyclerView, highlighting the row at
 * selectedIndex and attaching a click listener to each row when listener is set.
 */
package com.dradera.mobile.insurance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

import java.util.List;

/**
 * product selling point adapter
 */
public class ProSellPointAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private LayoutInflater inflater;

    /**
     * Nothing in this class changes it, so the first row stays highlighted unless code in the same
     * package sets another index.
     */
    int selectedIndex = 0;

    SellPointItemClickListener listener;

    public ProSellPointAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public ProSellPointAdapter(Context context, List<String> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }


    public SellPointViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pro_sell_point, parent, false);
        SellPointViewHolder holder = new SellPointViewHolder(view);
        TextView textView = (TextView)view.findViewById(R.id.iv_name);
        holder.textView = textView;
        return holder;
    }



    public void bindItem(SellPointViewHolder holder, int position) {
        // Each item is parsed as HTML, so markup in the strings is rendered as styled text rather
        // than shown literally.
        holder.textView.setText(Html.fromHtml(items.get(position)));
        // The selected flag is set both ways because holders are recycled.
        if (position == selectedIndex){
            holder.textView.setSelected(true);
        }else{
            holder.textView.setSelected(false);
        }

        // The listener is read at bind time, so rows bound while it is null get no click handler.
        if (listener != null) {
            holder.itemView.setOnClickListener(new SellPointClickListener(this,holder,position));
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SellPointViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
