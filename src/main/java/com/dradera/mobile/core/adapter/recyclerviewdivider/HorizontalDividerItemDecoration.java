/*
 * Draws a horizontal line under each visible RecyclerView row, with the paint chosen per adapter
 * position by a DividerPaintProvider. getItemOffsets reserves the stroke width below each row, and
 * onDraw draws the line in that gap. The Builder needs a provider before build.
 */
package com.dradera.mobile.core.adapter.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line across the list under each item, as thick as its paint's stroke.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final DividerPaintProvider paintProvider;

    HorizontalDividerItemDecoration(Builder builder) {
        paintProvider = builder.paintProvider;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The cast truncates the stroke width, so a 2.7 px stroke reserves a 2 px gap.
        outRect.set(0, 0, 0, (int) paintProvider.dividerPaint(position, parent).getStrokeWidth());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Paint paint = paintProvider.dividerPaint(parent.getChildAdapterPosition(child), parent);
            // The line is centred in the reserved gap: a 4 px stroke under a bottom of 100 gives y
            // 102, covering 100 to 104.
            float y = child.getBottom() + paint.getStrokeWidth() / 2;
            // The line spans the list's width inside its left and right padding.
            canvas.drawLine(parent.getPaddingLeft(), y, parent.getWidth() - parent.getPaddingRight(), y, paint);
        }
    }

    public static class Builder {
        DividerPaintProvider paintProvider;

        public Builder paintProvider(DividerPaintProvider paintProvider) {
            this.paintProvider = paintProvider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
