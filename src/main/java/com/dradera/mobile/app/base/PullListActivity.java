/*
 * Base activity for a pull-to-refresh ListView that keeps a page index, page size and total count.
 * init wires the view from getPullListView and registers a PullListActivityListener that calls the
 * subclass's onRefresh or onLoadMore. After each load the subclass calls pullDownComplete or
 * pullUpComplete. These end the pull and use mDataTotal to show the no-data view or to set whether
 * more data can load.
 */
package com.dradera.mobile.app.base;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradera.mobile.core.app.CoreApplication;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.dradera.mobile.core.utils.LogUtils;

/**
 * 拉动列表
 * 分页 第一页 是1
 */
public abstract class PullListActivity extends BaseActivity {
    private ListView mListview;
    /**
     * 页索引
     */
    protected int mCurrentPage = 1;
    /**
     * 页大小
     */
    protected int mRows = 10;
    /**
     * 数据总数
     */
    protected int mDataTotal;
    protected PullToRefreshListView mPullListView;
    protected boolean isPullDown = true;

    private void checkData() {
        // A total of zero or less shows the no-data view and leaves the has-more flag untouched.
        if (mDataTotal <= 0) {
            showNoDataView();
        } else {
            hideNoDataView();
            // The adapter count less headers and one is compared with the total. For example, 22
            // entries with one header give 20, so a total of 25 means more data and a total of 20
            // does not. A null adapter counts as more data.
            ListAdapter adapter = getListView().getAdapter();
            //listView 添加headerView
            if (adapter == null || mDataTotal > (adapter
                    .getCount() - getListView().getHeaderViewsCount() - 1)) {
                setHasMoreDate(true);
            } else {
                setHasMoreDate(false);
            }
        }
    }

    /**
     * 设置监听器
     */
    private void initLisenter() {
        mPullListView.setOnRefreshListener(new PullListActivityListener(this));
    }

    /**
     * 是否还有更多数据
     *
     * @param hasMore 是否还有更多数据
     */
    private void setHasMoreDate(boolean hasMore) {
        mPullListView.setHasMoreData(hasMore);
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        hideNoDataView();
        // The has-more flag is set before the refresh animation starts.
        setHasMoreDate(true);
        mPullListView.startRefreshing();
    }

    /**
     * 获得ListView
     */
    public ListView getListView() {
        // The refreshable view is cached on first use, so this needs mPullListView to be set
        // already.
        return mListview == null ? mListview = (ListView) mPullListView.getRefreshableView() : mListview;
    }

    /**
     * 获得Puil ListView
     */
    public abstract View getPullListView();

    /**
     * 隐藏无数据View
     */
    protected void hideNoDataView() {
    }

    @Override
    public void init() {
        LogUtils.log(this, "getPullListView init()");
        mPullListView = (PullToRefreshListView) getPullListView();
        // When getPullListView returns null, nothing is configured and no listener is registered.
        if (mPullListView != null) {
            mPullListView.setPullLoadEnabled(false);
            mPullListView.setPullRefreshEnabled(true);
            mPullListView.setScrollLoadEnabled(true);
            mListview = (ListView) mPullListView.getRefreshableView();
            initLisenter();
        }
    }

    /**
     * 加载
     */
    public abstract void onLoadMore();

    /**
     * 刷新
     */
    public abstract void onRefresh();

    /**
     * 下拉刷新结束
     */
    public void pullDownComplete(String time) {
        String label = CoreApplication.currentTimestamp();
        mPullListView.setLastUpdatedLabel(label);
        mPullListView.onPullDownRefreshComplete();
        // Both the pull-down and the pull-up state are completed, so a refresh also ends any
        // pull-up in progress on the view.
        mPullListView.onPullUpRefreshComplete();
        checkData();
    }

    /**
     * 上拉加载结束
     */
    public void pullUpComplete() {
        mPullListView.onPullUpRefreshComplete();
        checkData();
    }

    public void setAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    public void setLastTime(String time) {
    }

    /**
     * 显示无数据view
     */
    protected void showNoDataView() {
    }
}
