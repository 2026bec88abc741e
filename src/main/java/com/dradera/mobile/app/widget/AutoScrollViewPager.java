package com.dradera.mobile.app.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A pager that turns to its next page every interval, wrapping from the last page to the first.
 * An automatic turn runs slower than a swipe; touching the pager pauses the turning.
 */
public class AutoScrollViewPager extends ViewPager {

    long interval = 3000;
    double autoScrollFactor = 3;
    double swipeScrollFactor = 1;
    final FactorScroller scroller;
    private final AutoScrollHandler handler = new AutoScrollHandler(this);
    private boolean autoScroll;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new FactorScroller(context);
        try {
            // ViewPager keeps its scroller private: the slower turn needs it replaced.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
            // The pager keeps its own scroller and turns at swipe speed.
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeMessages(0);
    }

    void sendScrollMessage(long delay) {
        handler.removeMessages(0);
        if (autoScroll) {
            handler.sendEmptyMessageDelayed(0, delay);
        }
    }

    void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        setCurrentItem(next >= count ? 0 : next, next < count);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeMessages(0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            sendScrollMessage(interval);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A scroller whose animations last factor times as long.
     */
    static class FactorScroller extends Scroller {
        private double factor = 1;

        FactorScroller(Context context) {
            super(context, (Interpolator) null);
        }

        void setScrollFactor(double factor) {
            this.factor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
