/*
 * RecyclerView holder for a coverage row; its textView is not assigned in the constructor.
 */
package com.dradera.mobile.insurance.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class CoverageViewHolder extends RecyclerView.ViewHolder {
    TextView textView;

    public CoverageViewHolder(View itemView) {
        super(itemView);
    }
}
