/*
 * On a click, selects tab index by moving the attached ViewPager, or else by reporting the index
 * to pagerChangeListener; with neither set, the click does nothing.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final PagerSlidingTabStrip strip;
    final int index;

    TabClickListener(PagerSlidingTabStrip strip, int index) {
        this.strip = strip;
        this.index = index;
    }
    @Override
    public void onClick(View view) {
        if(strip.pager!=null){
            strip.pager.setCurrentItem(index);
        }else if(strip.pagerChangeListener!=null){
            strip.pagerChangeListener.onPagerChange(index);
        }
    }
}
