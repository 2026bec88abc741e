/*
 * Receives the clicked selling-point row view, its position and the last selected position.
 */
package com.dradera.mobile.insurance.adapter;

import android.view.View;

public interface SellPointItemClickListener {
    void onItemClick(View view, int position, int lastPosition);
}
