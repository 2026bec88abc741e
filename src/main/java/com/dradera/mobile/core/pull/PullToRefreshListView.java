/*
 * Puts a ListView in the pull-to-refresh frame and handles the list's scroll events itself. A
 * footer is added once, lazily, when scroll or pull loading is turned on, on setShowFindMore, or
 * when the find-more view is asked for. When the list settles with its last row showing and more
 * data is allowed, startLoading sets the footer REFRESHING and asks the listener for the next
 * page. Callers end loading with onPullUpRefreshComplete and report the end with setHasMoreData.
 * Scroll events go on to two optional listeners.
 */
package com.dradera.mobile.core.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that refreshes when pulled down and, with scroll (or pull) loading on, loads more when
 * its end comes into view, showing the state in its footer.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    /**
     * Null until addFooter; every use either checks for null or calls addFooter first.
     */
    private FooterLoadingLayout footerLayout;
    /**
     * Gates both automatic and manual loading, and decides whether the footer shows NO_MORE_DATA
     * and whether find-more may appear.
     */
    private boolean hasMoreData = true;
    private OnMyScrollListener myScrollListener;
    private AbsListView.OnScrollListener scrollListener;
    private boolean showFindMore;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createListView(context, attrs);
    }

    protected ListView createListView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // This view fills the list's one scroll listener slot; outside listeners are reached only
        // through the two setters below.
        listView.setOnScrollListener(this);
        return listView;
    }

    /**
     * Loading at the end needs the footer, which joins the list when scroll or pull loading is
     * first turned on.
     */
    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        // Turning loading off keeps the footer; only turning it on adds one, and addFooter adds it
        // at most once.
        if (scrollLoadEnabled) {
            addFooter();
        }
    }

    @Override
    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        super.setPullLoadEnabled(pullLoadEnabled);
        if (pullLoadEnabled) {
            addFooter();
        }
    }

    private void addFooter() {
        if (footerLayout == null) {
            footerLayout = new FooterLoadingLayout(getContext());
            // Added as a footer with no data that cannot be selected.
            refreshableView.addFooterView(footerLayout, null, false);
        }
    }

    public void setOnMyScrollListener(OnMyScrollListener listener) {
        myScrollListener = listener;
    }

    /**
     * Told of the list's scrolling too.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * With nothing more to load, the footer offers to find more products instead.
     */
    public void setShowFindMore(boolean showFindMore) {
        this.showFindMore = showFindMore;
        addFooter();
        updateFindMore();
    }

    public View getFindMoreLayout() {
        addFooter();
        return footerLayout.findMoreLayout;
    }

    private void updateFindMore() {
        if (footerLayout != null) {
            // Find-more shows only when asked for and the data is exhausted: showFindMore true and
            // hasMoreData false.
            footerLayout.findMoreLayout.setVisibility(showFindMore && !hasMoreData ? VISIBLE : GONE);
        }
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    /**
     * Without more data the footer says so and the end loads nothing.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        // While a load runs the footer keeps showing it; onPullUpRefreshComplete applies the new
        // state afterwards.
        if (footerLayout != null && !isPullLoading()) {
            footerLayout.setState(hasMoreData ? PullState.RESET : PullState.NO_MORE_DATA);
        }
        updateFindMore();
    }

    public boolean isPullLoading() {
        return footerLayout != null && footerLayout.getState() == PullState.REFRESHING;
    }

    @Override
    public void onPullUpRefreshComplete() {
        if (footerLayout != null) {
            footerLayout.setState(hasMoreData ? PullState.RESET : PullState.NO_MORE_DATA);
        }
    }

    /**
     * Shows the footer loading and asks the listener for the next page, as reaching the end
     * does.
     */
    public void startLoading() {
        // Nothing starts without a footer, during a load or a pull refresh, or with no more data,
        // so repeated settles at the end don't request the same page twice.
        if (footerLayout == null || isPullLoading() || isPullRefreshing() || !hasMoreData) {
            return;
        }
        footerLayout.setState(PullState.REFRESHING);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListAdapter adapter = refreshableView.getAdapter();
        // With no adapter, no items or no rows laid out, the top counts as showing, so an empty
        // list can still be pulled.
        if (adapter == null || adapter.isEmpty() || refreshableView.getChildCount() == 0) {
            return true;
        }
        View first = refreshableView.getChildAt(0);
        // At the top only when adapter row 0 is the first visible row and its top isn't above the
        // list's top padding; scrolled 1 px into row 0, this fails.
        return refreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= refreshableView.getListPaddingTop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer: with 10 items the count is 11, so loading needs last
        // visible position 10 or more, the footer row itself in view, once scrolling stops.
        if ((isScrollLoadEnabled() || isPullLoadEnabled()) && hasMoreData
                && scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
            startLoading();
        }
        // This view's own handling runs first, then the custom listener, then the plain scroll
        // listener.
        if (myScrollListener != null) {
            myScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (myScrollListener != null) {
            myScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
