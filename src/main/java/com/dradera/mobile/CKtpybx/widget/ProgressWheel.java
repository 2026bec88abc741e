/*
 * Draws a faint full ring and, while spinning, a 90-degree blue arc that advances each frame.
 * startSpinning and stopSpinning only set the flag and redraw, and onDraw schedules the next frame
 * itself.
 */
package com.dradera.mobile.CKtpybx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading wheel: an arc that turns round while spinning.
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private float angle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three density-independent pixels, used by both paints.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(stroke);
        rimPaint.setColor(Color.parseColor("#22000000"));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(stroke);
        barPaint.setColor(Color.parseColor("#FF2E7BD6"));
    }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        // The angle is reset, so the next start begins at the top.
        angle = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = barPaint.getStrokeWidth();
        // Insetting by the stroke width keeps the stroke, which is drawn centred on the oval,
        // inside the padded area.
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (spinning) {
            // Angle 0 is three o'clock, so subtracting 90 starts the arc at twelve when angle is
            // 0.
            canvas.drawArc(bounds, angle - 90, 90, false, barPaint);
            // At 8 degrees a frame, the arc makes a full turn every 45 frames.
            angle = (angle + 8) % 360;
            // Each draw requests the next frame, so the loop runs until stopSpinning clears the
            // flag.
            postInvalidateOnAnimation();
        }
    }
}
