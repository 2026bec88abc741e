/*
 * RecyclerView holder for a selling-point row; its textView is not assigned in the constructor.
 */
package com.dradera.mobile.insurance.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class SellPointViewHolder extends RecyclerView.ViewHolder {
    TextView textView;

    public SellPointViewHolder(View itemView) {
        super(itemView);
    }
}
