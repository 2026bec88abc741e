/*
 * A scrolling picker wheel. Drags change totalScrollY directly, while flings and releases hand the
 * motion to a task on a single-thread scheduled executor (FlingTask every 5 ms, ItemScrollTask
 * every 10 ms). getCurrentItem turns initPosition plus the rounded number of item heights scrolled
 * into an index, which is wrapped when looping and clamped otherwise. scrollFuture holds the one
 * running task, and every new schedule first cancels the old one. The executor is shut down on
 * detach and rebuilt on attach.
 */
package com.dradera.mobile.core.widget.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dradera.mobile.core.widget.pickerview.adapter.ArrayWheelAdapter;
import com.dradera.mobile.core.widget.pickerview.listener.OnItemSelectedListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A wheel of items: dragged or flung, it settles on the item nearest its centre line and reports
 * it. totalScrollY is how far the wheel has turned from initPosition, in pixels.
 */
public class WheelView extends View {
    /**
     * Sets the measured height to five item heights, and the draw loop runs from -3 to +3, so
     * seven rows are drawn and partly visible rows at the edges appear while scrolling.
     */
    static final int VISIBLE_ITEMS = 5;

    final WheelHandler handler = new WheelHandler(this);
    /**
     * Being single-threaded, it runs at most one scroll task at a time.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> scrollFuture;
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    boolean isLoop = true;
    int initPosition;
    /**
     * Grows when the finger moves up (lastY minus the new Y), so positive values show later items.
     */
    int totalScrollY;
    float itemHeight;
    /**
     * Raw screen Y, so the view's own position does not affect the drag distance.
     */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(16 * density);
        textPaint.setColor(0xFFAAAAAA);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(18 * density);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = 40 * density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelScroll();
                // Returning true makes onTouchEvent return early, so the release that ended the
                // fling does not also start smoothScroll.
                scrollFuture = executor.scheduleWithFixedDelay(new FlingTask(WheelView.this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Keeps initPosition, so the wheel returns to that index in the new adapter.
        totalScrollY = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void setCurrentItem(int index) {
        cancelScroll();
        initPosition = index;
        // Zeroing the turn makes getCurrentItem return index when it is in range.
        totalScrollY = 0;
        invalidate();
    }

    /**
     * The item on the centre line.
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Example: itemHeight 80, totalScrollY 130 gives 1.625, which rounds to 2; with
        // initPosition 3 the index is 5.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            // Adding count fixes Java's negative remainder: index -1 with count 10 gives (-1 + 10)
            // % 10 = 9.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    public void cancelScroll() {
        if (scrollFuture != null && !scrollFuture.isCancelled()) {
            // true interrupts a task that is running now.
            scrollFuture.cancel(true);
            scrollFuture = null;
        }
    }

    /**
     * Turns the wheel the rest of the way to the nearest item.
     */
    void smoothScroll(ActionType actionType) {
        cancelScroll();
        // Offset into the current item, kept non-negative: itemHeight 80 and totalScrollY -30 give
        // (-30 + 80) % 80 = 50.
        int offset = (int) (((totalScrollY % itemHeight) + itemHeight) % itemHeight);
        // More than half an item goes forward, otherwise back: offset 50 gives +30 (to 0 in the
        // example above), and offset 30 gives -30.
        int distance = offset > itemHeight / 2 ? (int) (itemHeight - offset) : -offset;
        scrollFuture = executor.scheduleWithFixedDelay(new ItemScrollTask(this, distance), 0, 10, TimeUnit.MILLISECONDS);
    }

    void onItemSelected() {
        if (listener != null) {
            listener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores heightMeasureSpec.
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float center = getHeight() / 2f;
        // The sign follows totalScrollY. With 130 and 80, centerIndex is initPosition + 1 and
        // shift is 50, so row 0 sits 50 above the centre and row 1 sits 30 below it.
        float shift = totalScrollY % itemHeight;
        int centerIndex = initPosition + (int) (totalScrollY / itemHeight);
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = centerIndex + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = center + i * itemHeight - shift;
            Object item = adapter.getItem(index);
            // Only the row within half an item of the centre gets the larger, darker paint.
            Paint paint = Math.abs(y - center) < itemHeight / 2 ? centerPaint : textPaint;
            // Subtracting the mean of ascent and descent centres the glyphs vertically on y.
            canvas.drawText(String.valueOf(item), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, textPaint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, textPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Scheduling on a shut-down executor would be rejected, so a reattached view needs a new
        // one.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelScroll();
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any turn in progress.
                cancelScroll();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                if (!isLoop) {
                    // Bounds keep the item within 0..count-1. Example: count 10, initPosition 3,
                    // itemHeight 80 gives [-240, 480].
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                // Up, cancel and every other action snap the wheel to the nearest item.
                smoothScroll(ActionType.DAGGLE);
                break;
        }
        return true;
    }
}
