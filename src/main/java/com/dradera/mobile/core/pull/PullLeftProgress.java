/*
 * A small view that strokes an arc starting at the top and running clockwise. Its sweep is the
 * clamped progress times 360 degrees; setProgress redraws it.
 */
package com.dradera.mobile.core.pull;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring beside the header's hint: an arc that closes as the header is pulled.
 */
public class PullLeftProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public PullLeftProgress(Context context) {
        this(context, null);
    }

    public PullLeftProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke, converted to pixels by the screen density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF3F9AE8);
    }

    /**
     * 0 shows nothing, 1 or more a full ring.
     */
    public void setProgress(float progress) {
        // Clamped to 0..1: 1.4 becomes 1, a full 360-degree ring, and -0.2 becomes 0, no arc.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the whole stroke width so the stroke, centred on the oval's edge, stays inside
        // the view.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90, 360 * progress, false, paint);
    }
}
