/*
 * Lets a ViewPager sit inside a scrolling parent and lets callers freeze its paging.
 * dispatchTouchEvent records where the touch went down, decides on each move whether the parent
 * may take the gesture, and always passes the event on to ViewPager. scrollTo ignores scroll
 * requests while setIsScroll(false) is in effect.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义滑动ViewPager
 */
public class CustomViewPager extends ViewPager {
    /**
     * These hold the down position. They are not updated during moves, so each distance is
     * measured from the start of the gesture.
     */
    private float lastX;
    private float lastY;
    private boolean isScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * 获取点击时触摸屏幕的位置
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int pos = this.getCurrentItem();// 当前页卡

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // Claims the gesture at once, so the parent cannot intercept it before the
                // direction is known.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                float nowX = ev.getX();

                float disX = nowX - lastX;
                float disY = ev.getY() - lastY;
                // A move that is mostly vertical, ties included, goes to the parent. For example,
                // down at (100,200) and a move to (110,230) give disX 10 and disY 30.
                if (Math.abs(disY) >= Math.abs(disX)) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // On the first page a rightward drag has no page to reveal, so the parent may
                    // take it. The next branch does the same for a leftward drag on the last page.
                    if (pos == 0 && nowX > lastX) {
                        this.getParent().requestDisallowInterceptTouchEvent(
                                false);
                    } else if (pos == this.getAdapter().getCount() - 1
                            && nowX < lastX) {
                        this.getParent().requestDisallowInterceptTouchEvent(
                                false);
                    } else {
                        this.getParent().requestDisallowInterceptTouchEvent(
                                true);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 滑动事件 */
    @Override
    public void scrollTo(int x, int y) {
        // While false, pages stay where they are even though touch events still arrive.
        if (isScroll) {
            super.scrollTo(x, y);
        }
    }

    public void setIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }
}
