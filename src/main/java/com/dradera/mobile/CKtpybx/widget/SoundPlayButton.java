/*
 * Draws a grey ring with a blue arc for the played share. Inside it goes a pause sign of two bars
 * while playing, or a play triangle otherwise. The setters only change state and redraw.
 */
package com.dradera.mobile.CKtpybx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round play button for a voice message: a triangle while idle, two bars while playing, and a
 * ring that fills as the message plays.
 */
public class SoundPlayButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final Path triangle = new Path();
    private boolean playing;
    private int progress;

    public SoundPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Percentage from 0 to 100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Back to idle, nothing played. */
    public void reset() {
        playing = false;
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All geometry comes from the shorter side and starts at the view's top-left corner, so in
        // a non-square view the drawing sits off centre.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        // The ring is inset by a full stroke: size 60 gives a stroke of 5 and a ring from 5 to 55.
        ring.set(stroke, stroke, size - stroke, size - stroke);
        // The single paint switches between stroke and fill, so each pass sets its style again.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFDDDDDD);
        canvas.drawOval(ring, paint);
        paint.setColor(0xFF2E7BD6);
        // The arc starts at twelve o'clock and runs clockwise, so progress 25 sweeps 90 degrees.
        canvas.drawArc(ring, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        float c = size / 2;
        float r = size / 5;
        if (playing) {
            // Each bar and the gap between them are 2r/3 wide: at size 60, c is 30 and r is 12,
            // giving bars from 18 to 26 and from 34 to 42.
            canvas.drawRect(c - r, c - r, c - r / 3, c + r, paint);
            canvas.drawRect(c + r / 3, c - r, c + r, c + r, paint);
        } else {
            triangle.reset();
            // The tip sits at c+r and the upright base at c-r/2, running from c-r to c+r.
            triangle.moveTo(c - r / 2, c - r);
            triangle.lineTo(c + r, c);
            triangle.lineTo(c - r / 2, c + r);
            triangle.close();
            canvas.drawPath(triangle, paint);
        }
    }
}
