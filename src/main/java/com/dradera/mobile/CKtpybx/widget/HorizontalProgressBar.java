/*
 * Draws a pill-shaped grey track across the whole view. Over it goes the share set by setProgress,
 * either as a blue rounded bar or as the drawable from setMakeDrable stretched to that width.
 */
package com.dradera.mobile.CKtpybx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat bar that fills a percentage of its width, with a plain colour or with a given drawable.
 */
public class HorizontalProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Drawable fill;
    private int progress;

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Percentage from 0 to 100. */
    public void setProgress(int progress) {
        // Clamped, so -5 draws no fill and 150 draws a full bar.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** The drawable that the filled part shows. */
    public void setMakeDrable(int resId) {
        fill = getResources().getDrawable(resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height turns both ends into semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xFFE5E5E5);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Multiplying before dividing keeps integer precision: a width of 250 at progress 37 fills
        // 92 pixels.
        int filled = getWidth() * progress / 100;
        if (fill != null) {
            // The drawable gets plain rectangular bounds, so its own shape decides the corners.
            fill.setBounds(0, 0, filled, getHeight());
            fill.draw(canvas);
        } else {
            rect.right = filled;
            paint.setColor(0xFF2E7BD6);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
