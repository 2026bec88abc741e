/*
 * A FrameLayout holding a 6 dp bar that paints a grey rounded track and, over it, a fill from 0 to
 * progress pixels, plus an ImageView thumb centred on that same x. setProgress moves the thumb and
 * redraws the bar, and onLayout places the thumb again once widths are known. Touches set progress
 * to the touch x inside the bar and pass it to the DragListener, so the value is in pixels, not a
 * fraction.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dradera.mobile.CKtpybx.R;

/**
 * A score slider: a track filled up to the thumb in the paint colour. Dragging moves the thumb
 * and reports its distance from the track's start, short of its end (the score bands end there).
 */
public class MyProgressView extends FrameLayout {

    public final View bar;
    private final ImageView thumb;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels from the bar's left edge.
     */
    private float progress;
    private DragListener dragListener;

    public MyProgressView(Context context) {
        this(context, null);
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.GRAY);
        bar = new View(context) {
            private final RectF rect = new RectF();

            @Override
            protected void onDraw(Canvas canvas) {
                float radius = getHeight() / 2f;
                rect.set(0, 0, getWidth(), getHeight());
                canvas.drawRoundRect(rect, radius, radius, trackPaint);
                // The fill's right edge is progress clamped to the bar's width, so it never draws
                // past either end.
                rect.right = Math.max(0, Math.min(getWidth(), progress));
                canvas.drawRoundRect(rect, radius, radius, fillPaint);
            }
        };
        // 6 dp in pixels; density 3 gives 18 px.
        int barHeight = (int) (6 * getResources().getDisplayMetrics().density);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.CENTER_VERTICAL));
        thumb = new ImageView(context);
        // the neutral thumb until a score gives its own
        thumb.setImageResource(R.drawable.consultant_btnicon_state_1_normal);
        addView(thumb, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public void setOnDragLister(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Places the thumb again for the new image; if its width changes only after layout, onLayout
     * places it once more.
     */
    public void setThump(Bitmap bitmap) {
        thumb.setImageBitmap(bitmap);
        setProgress(progress);
    }

    public void setPaintColor(int color) {
        fillPaint.setColor(color);
        bar.invalidate();
    }

    public void setProgress(float x) {
        progress = x;
        placeThumb();
        bar.invalidate();
    }

    /** Centres the thumb on the progress, kept wholly on the track. */
    private void placeThumb() {
        // For example, with width 300 and a 40 px thumb, progress 10 gives 0, progress 150 gives
        // 130 and progress 299 gives 260.
        thumb.setTranslationX(Math.max(0, Math.min(getWidth() - thumb.getWidth(), progress - thumb.getWidth() / 2f)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeThumb();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // falls through: the touch point moves the thumb too
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Converts to bar coordinates and clamps to 0..width-1. With a bar 300 wide, a
                // touch at 350 reports 299 and a touch at -20 reports 0.
                float x = Math.max(0, Math.min(bar.getWidth() - 1, event.getX() - bar.getLeft()));
                setProgress(x);
                if (dragListener != null) {
                    dragListener.onDrag(this, x);
                }
                // Consuming down, move and up keeps the rest of the gesture coming here.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
