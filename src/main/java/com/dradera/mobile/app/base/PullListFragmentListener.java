/*
 * Routes pull gestures to the owning PullListFragment. isPullDown is set to true before onRefresh
 * on a pull-down and to false before onLoadMore on a pull-up, so either handler can read which
 * gesture triggered it.
 */
package com.dradera.mobile.app.base;

import android.widget.ListView;

import com.dradera.mobile.core.pull.PullRefreshListener;
import com.dradera.mobile.core.pull.PullToRefreshBase;

/**
 * 拉动列表监听器
 */
class PullListFragmentListener implements PullRefreshListener<ListView> {
    final PullListFragment fragment;
    PullListFragmentListener(PullListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.isPullDown = true;
        fragment.onRefresh();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.isPullDown = false;
        fragment.onLoadMore();
    }
}
