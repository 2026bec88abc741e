package com.dradera.mobile.core.adapter.recyclerviewdivider;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

/**
 * The paint, and with its stroke width the height, of the divider under each item.
 */
public interface DividerPaintProvider {
    Paint dividerPaint(int position, RecyclerView parent);
}
