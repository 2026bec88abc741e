/*
 * Slides the main child sideways over the menu with a ViewDragHelper. mainLeft holds the main
 * view's offset, onLayout places the main view there, and getStatus reads the state from it
 * against range. open and close start a settle animation that computeScroll keeps driving frame by
 * frame, while dispatchDragEvent reports progress to a DragListener.
 */
package com.dradera.mobile.core.widget;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A menu behind the main view: dragging the main view right opens it, up to range pixels. Its
 * first child is the menu, its second the main view, and an optional third an overlay that moves
 * with the main view.
 */
public class DragLayout extends FrameLayout {
    final ViewDragHelper dragHelper;
    private final GestureDetectorCompat gestureDetector;
    View menuView;
    View mainView;
    View overlayView;
    boolean overlayEnabled;
    int width;
    int height;
    int range;
    int mainLeft;
    private DragStatus status = DragStatus.Close;
    private DragListener dragListener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback(this));
        gestureDetector = new GestureDetectorCompat(context, new ScrollGestureListener(this));
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public DragStatus getStatus() {
        // The comparisons are exact: a main view resting one pixel short of range reads as Drag,
        // not Open.
        if (mainLeft == 0) {
            status = DragStatus.Close;
        } else if (mainLeft == range) {
            status = DragStatus.Open;
        } else {
            status = DragStatus.Drag;
        }
        return status;
    }

    public void open() {
        if (dragHelper.smoothSlideViewTo(mainView, range, 0)) {
            postInvalidateOnAnimation();
        }
    }

    public void close() {
        if (dragHelper.smoothSlideViewTo(mainView, 0, 0)) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Tells the listener how far the menu is open, and when it is fully open or closed.
     */
    void dispatchDragEvent(int left) {
        if (dragListener == null) {
            return;
        }
        DragStatus last = status;
        // Progress is left over range: with range 648, a left of 324 reports 0.5; before the first
        // size pass range is 0 and 0 is reported. last is read before getStatus refreshes status,
        // so open or close fires only on a change.
        dragListener.drag(range == 0 ? 0 : left / (float) range);
        if (last != getStatus()) {
            if (status == DragStatus.Close) {
                dragListener.close();
            } else if (status == DragStatus.Open) {
                dragListener.open();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menuView = getChildAt(0);
        mainView = getChildAt(1);
        overlayView = getChildAt(2);
        overlayEnabled = overlayView != null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // A 1080-pixel-wide layout gets a range of 648.
        range = (int) (w * 0.6f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mainView != null) {
            // Placing the main view at mainLeft after the frame's own layout keeps an open or
            // half-open menu from snapping back to 0 on every layout pass.
            mainView.layout(mainLeft, 0, mainLeft + width, height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The gesture is taken from the children only when both the drag helper and the gesture
        // detector claim it.
        return dragHelper.shouldInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming, so the helper can follow the drag
        // to its release.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call advances the settle one step; the posted invalidate brings computeScroll back
        // next frame until continueSettling returns false.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
