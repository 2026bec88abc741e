/*
 * Draws a full faint ring, then a white round-capped arc over it sweeping 360 × progress degrees
 * clockwise from the top, inside the largest square that fits the padded area. setProgress clamps
 * and redraws. setProgressWithAnimate runs a one-second ValueAnimator whose ProgressUpdateListener
 * and ProgressAnimatorListener get this view, and valueView is a package field those helpers can
 * reach.
 */
package com.dradera.mobile.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A ring whose arc, drawn clockwise from the top, shows a fraction from 0 to 1. An animated
 * change also counts the percent up in the text view it is given.
 */
public class HoloCircularProgressBar extends View {

    TextView valueView;
    private float progress;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An 8 dp stroke in pixels for both paints; density 2 gives 16 px.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public void setProgressTextView(TextView valueView) {
        this.valueView = valueView;
    }

    public void setProgress(float progress) {
        // Clamped to 0..1, so 1.5 draws a full ring and -0.2 draws no arc.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    public void setProgressWithAnimate(float progress) {
        // Starts from the current progress; the target goes to the animator's helpers unclamped.
        ValueAnimator animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(1000);
        animator.addUpdateListener(new ProgressUpdateListener(this));
        animator.addListener(new ProgressAnimatorListener(this, this, progress));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke, because a stroke is centred on the oval's edge; this keeps it
        // inside the square.
        float inset = progressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the square along the longer side. For example, 200 × 100 with no padding gives
        // size 100, left 50 and top 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(bounds, 0, 360, false, backgroundPaint);
        // -90 is the top, since 0 degrees points right and positive sweeps run clockwise.
        canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
    }
}
