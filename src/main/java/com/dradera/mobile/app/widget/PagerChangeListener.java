/*
 * Callback used for tab selection when a strip has no ViewPager attached.
 */
package com.dradera.mobile.app.widget;

/**
 * Description: 切页监听
 */
public interface PagerChangeListener {
    void onPagerChange(int index);
    int getCurrentPosition();
}
