/*
 * Fragment counterpart of PullListActivity: a pull-to-refresh ListView with a page index, page
 * size and total count. It is set up in onActivityCreated after BaseTitleFragment's title
 * handling. PullListFragmentListener routes gestures to onRefresh and onLoadMore. The subclass
 * ends each load with pullDownComplete or pullUpComplete, which compare mDataTotal with the rows
 * shown to choose the no-data view or the has-more flag.
 */
package com.dradera.mobile.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradera.mobile.core.app.CoreApplication;
import com.dradera.mobile.core.pull.OnMyScrollListener;
import com.dradera.mobile.core.pull.PullToRefreshListView;

/**
 * 拉动列表
 * 继承于TitleFragment
 */
public abstract class PullListFragment extends BaseTitleFragment {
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
    private PullToRefreshListView mPullListView;
    protected Bundle bundle;
    protected boolean isPullDown = true;
    /**
     * 上下文
     */
    public Context mContext;

    /**
     * 检查数据  返回的数据是否还有更多数据
     */
    private void checkData() {
        // A total of zero or less shows the no-data view. Otherwise more data is flagged while the
        // total exceeds the adapter count less headers and one. For example, 12 entries and 1
        // header give 10, which is below a total of 15.
        if (mDataTotal <= 0) {
            showNoDataView();
        } else {
            hideNoDataView();
            ListAdapter adapter = getListView().getAdapter();
            //listView.getHeaderViewsCount headerView 个数
            if (adapter == null || mDataTotal > (adapter
                    .getCount() - getListView().getHeaderViewsCount() - 1))
                mPullListView.setHasMoreData(true);
            else
                mPullListView.setHasMoreData(false);
        }
    }

    /**
     * 设置监听器
     */
    private void initLisenter() {
        mPullListView.setOnRefreshListener(new PullListFragmentListener(this));
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // Unlike the activity version, this does not set the has-more flag before refreshing.
        hideNoDataView();
        mPullListView.startRefreshing();
    }


    /**
     * 获得ListView
     */
    public ListView getListView() {
        return mListview == null ? mListview = (ListView) mPullListView.getRefreshableView() : mListview;
    }

    /**
     * 获得PullListView
     */
    public abstract View getPullListView();

    /**
     * 隐藏No data
     */
    public void hideNoDataView() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super runs first so the host and title are set up before the list. getPullListView must
        // return a PullToRefreshListView by now, since there is no null check.
        super.onActivityCreated(savedInstanceState);
        mPullListView = (PullToRefreshListView) getPullListView();
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setPullRefreshEnabled(true);
        mPullListView.setScrollLoadEnabled(true);
        initLisenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is kept as mContext and the fragment arguments as bundle before any view
        // exists.
        mContext = activity;
        bundle = getArguments();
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
     * These calls pass straight to mPullListView, so they work only after onActivityCreated.
     */
    public void setOnMyScrollListener(OnMyScrollListener listener) {
        mPullListView.setOnMyScrollListener(listener);
    }

    public void setScrollLoadEnabled(boolean isbool) {
        mPullListView.setScrollLoadEnabled(isbool);
    }

    /**
     * 显示no data view
     */
    public void showNoDataView() {
    }
}
