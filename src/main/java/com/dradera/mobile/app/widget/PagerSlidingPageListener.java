/*
 * Keeps a PagerSlidingTabStrip's tab scrolling in step with its ViewPager and forwards each page
 * event to an optional delegate listener. Position and offset are stored on the strip during
 * scrolling, followed by a redraw request.
 */
package com.dradera.mobile.app.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

class PagerSlidingPageListener implements ViewPager.OnPageChangeListener {

    final PagerSlidingTabStrip strip;

    PagerSlidingPageListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling settles, the strip is lined up on the current item with zero offset.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            strip.scrollToChild(strip.pager.getCurrentItem(), 0);
        }

        if (strip.delegatePageListener != null) {
            this.strip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        strip.currentPosition = position;
        strip.currentPositionOffset = positionOffset;

        View tabView = strip.tabsContainer.getChildAt(position);
        // The offset is the scrolled fraction of the current tab's width; for example, 0.5 of a
        // 200 px tab gives 100.
        int offset = (int) (positionOffset * tabView.getWidth());

        strip.scrollToChild(position, offset);

        strip.invalidate();

        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageSelected(position);
        }
    }

}
