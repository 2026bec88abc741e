/*
 * Routes the pull view's gestures to the owning PullListActivity. It sets isPullDown before
 * calling onRefresh for a pull-down or onLoadMore for a pull-up, so the handlers can tell which
 * gesture started them.
 */
package com.dradera.mobile.app.base;

import android.widget.ListView;

import com.dradera.mobile.core.pull.PullRefreshListener;
import com.dradera.mobile.core.pull.PullToRefreshBase;

/**
 * 监听器
 */
class PullListActivityListener implements PullRefreshListener<ListView> {
    final PullListActivity activity;
    PullListActivityListener(PullListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.isPullDown = true;
        activity.onRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.isPullDown = false;
        activity.onLoadMore();
    }
}
