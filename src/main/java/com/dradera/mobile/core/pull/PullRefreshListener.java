package com.dradera.mobile.core.pull;

import android.view.View;

/**
 * Told when the user pulls the list down to refresh it, or reaches its end to load more.
 */
public interface PullRefreshListener<T extends View> {
    void onPullDownToRefresh(PullToRefreshBase<T> refreshView);

    void onPullUpToRefresh(PullToRefreshBase<T> refreshView);
}
