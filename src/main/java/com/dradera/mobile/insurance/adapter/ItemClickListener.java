/*
 * Receives the clicked row view, its position and the previously selected position.
 */
package com.dradera.mobile.insurance.adapter;

import android.view.View;

/**
 * 责任条款点击监听器
 */
public interface ItemClickListener {
    void onItemClick(View view, int position, int lastPosition);
}
