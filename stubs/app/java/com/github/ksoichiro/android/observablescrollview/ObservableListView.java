/*
 * Stand-in for the observablescrollview library (not served): a ListView that reports its
 * vertical scroll offset, computed from the heights of the rows it has laid out, and the touch
 * that moves it to ObservableScrollViewCallbacks.
 */
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Keeps its own scroll listener, which passes each event on to any listener set from outside. On
 * each scroll it records the heights of the laid-out rows and derives the offset: the heights of
 * the rows above the first visible one (an unrecorded row counts as the top row's height), minus
 * that row's top, plus the padding. When a touch ends, it reports the scroll direction and resets
 * it to STOP.
 */
public class ObservableListView extends ListView {

    private ObservableScrollViewCallbacks callbacks;
    private OnScrollListener outerScrollListener;
    private final SparseIntArray rowHeights = new SparseIntArray();
    private int scrollY;
    private int prevScrollY;
    private boolean firstScroll;
    private boolean dragging;
    private ScrollState scrollState = ScrollState.STOP;

    public ObservableListView(Context context) {
        this(context, null);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScrollStateChanged(view, state);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScroll(view, first, visible, total);
                }
                reportScroll();
            }
        });
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        outerScrollListener = listener;
    }

    private void reportScroll() {
        if (callbacks == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            rowHeights.put(first + i, getChildAt(i).getHeight());
        }
        View top = getChildAt(0);
        int above = 0;
        for (int p = 0; p < first; p++) {
            above += rowHeights.get(p, top.getHeight());
        }
        scrollY = above - top.getTop() + getPaddingTop();
        if (scrollY != prevScrollY) {
            scrollState = scrollY > prevScrollY ? ScrollState.UP : ScrollState.DOWN;
            callbacks.onScrollChanged(scrollY, firstScroll, dragging);
            firstScroll = false;
            prevScrollY = scrollY;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = dragging = true;
            callbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                firstScroll = dragging = false;
                callbacks.onUpOrCancelMotionEvent(scrollState);
                scrollState = ScrollState.STOP;
            }
        }
        return super.onTouchEvent(ev);
    }
}
