/*
 * A view that paints its whole area with the back paint and then the front paint on top, filling
 * the part of the wave layout left under the wave.
 */
package com.dradera.mobile.insurance.widget.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The water under the wave: fills the rest of WaveView with the wave's back and front paints.
 */
class Solid extends View {

    private Paint frontPaint;
    private Paint backPaint;

    public Solid(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Height 0 with weight 1 makes it take whatever height the LinearLayout has left over.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setFrontPaint(Paint frontPaint) {
        this.frontPaint = frontPaint;
    }

    public void setBackPaint(Paint backPaint) {
        this.backPaint = backPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both paints are read here, so they must be set before the view first draws, and the back
        // is drawn before the front.
        canvas.drawRect(getLeft(), 0, getRight(), getHeight(), backPaint);
        canvas.drawRect(getLeft(), 0, getRight(), getHeight(), frontPaint);
    }
}
