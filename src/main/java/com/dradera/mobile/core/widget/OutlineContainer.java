/*
 * Frame layout that draws a stroked rectangle over its children and, as an Animatable, can fade
 * that rectangle out. start records the animation clock and posts an OutlineAnimator. Each frame,
 * the animator lowers outlineAlpha using an OutlineInterpolator and invalidates the view.
 * dispatchDraw then paints the outline at that alpha in the colour held by
 * JazzyViewPager.sOutlineColor.
 */
package com.dradera.mobile.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.dradera.mobile.core.ColorRes;
import com.dradera.mobile.core.utils.FileUtils;

public class OutlineContainer extends FrameLayout implements Animatable
{
    private Paint paint;
    private boolean running;
    /**
     * Shared with OutlineAnimator, which reposts this same runnable for every frame.
     */
    final Runnable animationRunnable;

    // these variables are used for the outline fade-out animation
    final Interpolator interpolator;
    /**
     * Opacity from 0 to 1, scaled to 0 to 255 when drawn; it starts fully opaque.
     */
    float outlineAlpha;
    /**
     * Animation clock time at which start ran; elapsed fade time is measured from it.
     */
    long startTime;


    public OutlineContainer(Context context)
    {
        super(context);
        running = false;
        outlineAlpha = 1.0f;
        interpolator = new OutlineInterpolator(this);
        animationRunnable = new OutlineAnimator(this);
        initPaint();
    }

    public OutlineContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        running = false;
        outlineAlpha = 1.0f;
        interpolator = new OutlineInterpolator(this);
        animationRunnable = new OutlineAnimator(this);
        initPaint();
    }

    public OutlineContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        running = false;
        outlineAlpha = 1.0f;
        interpolator = new OutlineInterpolator(this);
        animationRunnable = new OutlineAnimator(this);
        initPaint();
    }

    private void initPaint()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        // The stroke is 2 dp and is centred on a line inset 5 dp, so the 10 dp padding keeps
        // children clear of it.
        paint.setStrokeWidth(FileUtils.dpToPx(getResources(), 2));
        paint.setColor(getResources().getColor(ColorRes.holo_blue));
        paint.setStyle(Paint.Style.STROKE);

        int padding = FileUtils.dpToPx(getResources(), 10);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Children are drawn first so the outline lands on top of them.
        super.dispatchDraw(canvas);

        int width = FileUtils.dpToPx(getResources(), 5);

        // The paint colour is resynced to JazzyViewPager.sOutlineColor on every draw.
        if (paint.getColor() != JazzyViewPager.sOutlineColor)
        {
            paint.setColor(JazzyViewPager.sOutlineColor);
        }

        // For example, an alpha of 0.875 becomes 223 after truncation.
        paint.setAlpha((int) (outlineAlpha * 255));
        Rect rect = new Rect(width, width, getMeasuredWidth() - width, getMeasuredHeight() - width);
        canvas.drawRect(rect, paint);
    }

    @Override
    public boolean isRunning()
    {
        return running;
    }

    /**
     * No invalidate is done here, so the value shows on the next draw.
     */
    public void setOutlineAlpha(float alpha)
    {
        outlineAlpha = alpha;
    }

    @Override
    public void start()
    {
        // While a fade is running, a second start neither resets the clock nor posts a second
        // runnable.
        if (!running)
        {
            running = true;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            post(animationRunnable);
        }
    }

    @Override
    public void stop()
    {
        // Only the flag is cleared here; a frame already posted still runs.
        if (running)
        {
            running = false;
        }
    }
}
